package com.gartatra.sdk.android

import android.app.Activity
import android.os.Looper
import com.gartatra.sdk.android.core.ClientProps
import com.gartatra.sdk.android.core.LoggerLevel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ScriptedWebViewShadow::class])
class SignInStandInTest {
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    private fun <T> call(block: suspend () -> T): T {
        val result = CoroutineScope(Dispatchers.Default).async { block() }
        idleUntil { result.isCompleted }
        return runBlocking { result.await() }
    }

    @Test
    fun emailLoginThroughStandInGivesUserWithSolanaWallet() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val sdk = DynamicSDK.initialize(
            props = ClientProps(
                environmentId = "YOUR_DYNAMIC_ENVIRONMENT_ID",
                appName = "Orbitly",
                appOrigin = "orbitly://",
                redirectUrl = "https://orbitly.example",
                logLevel = LoggerLevel.ERROR,
            ),
            applicationContext = activity.applicationContext,
            androidActivity = activity,
        )
        val page = SignInStandIn(sdk.webViewController.webView)
        // The app shows the WebView through DynamicUI; a WebView runs its posted loads once attached.
        activity.setContentView(sdk.webViewController.webView)
        try {
            idleUntil { sdk.sdk.ready }
            call { sdk.auth.email.sendOTP("ana@example.com") }
            val code = page.lastCode()
            call { sdk.auth.email.verifyOTP(code) }
            idleUntil { sdk.auth.authenticatedUser != null && sdk.wallets.userWallets.isNotEmpty() }

            assertEquals("ana@example.com", sdk.auth.authenticatedUser?.email)
            assertTrue(sdk.auth.token!!.isNotEmpty())
            val solana = sdk.wallets.userWallets.first { it.chain.uppercase() == "SOL" }
            assertEquals("HAX7k8zVb5Q9CYj7LnMnZqQUUUpYVAYWkjKKU3jKHgnW", solana.address)
        } finally {
            page.close()
        }
    }
}
