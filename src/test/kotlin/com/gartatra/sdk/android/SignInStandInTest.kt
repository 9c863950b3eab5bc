/*
 * Runs the SDK end to end under Robolectric, with its WebView shadowed by ScriptedWebViewShadow
 * and a SignInStandIn page wrapped around it. withSdk builds an Activity, initializes the SDK
 * singleton, and attaches the WebView so its loads run. It then waits for readiness, runs the
 * test, and clears the singleton by reflection. call runs a suspend SDK call on
 * Dispatchers.Default while idleUntil keeps pumping the main looper, so work the call posts to the
 * main thread can run while the test waits. The two tests log in by Google OAuth and by an email
 * code, then check the user, the wallet list, and that Solana and EVM signatures verify against
 * the wallet addresses.
 */
package com.gartatra.sdk.android

import android.app.Activity
import android.os.Looper
import com.gartatra.sdk.android.Chains.Solana.SolanaTransactionType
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
import org.bouncycastle.crypto.digests.KeccakDigest
import org.bouncycastle.crypto.ec.CustomNamedCurves
import org.bouncycastle.math.ec.ECAlgorithms
import org.bouncycastle.util.BigIntegers
import org.sol4k.Base58
import org.sol4k.PublicKey
import org.sol4k.Transaction
import org.sol4k.instruction.TransferInstruction
import java.math.BigInteger
import java.util.Base64

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ScriptedWebViewShadow::class])
class SignInStandInTest {
    /**
     * Polls done, idling the Robolectric main looper between checks so that posted main-thread
     * tasks run. It throws IllegalStateException("timed out") once 15 seconds pass. The 5 ms sleep
     * gives background threads time to progress between polls.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    /**
     * The block runs on Dispatchers.Default rather than on the test thread, which is Robolectric's
     * main thread and must keep idling for the call to finish. runBlocking then only collects a
     * result that is already complete, and rethrows any exception the block threw.
     */
    private fun <T> call(block: suspend () -> T): T {
        val result = CoroutineScope(Dispatchers.Default).async { block() }
        idleUntil { result.isCompleted }
        return runBlocking { result.await() }
    }

    /** Starts the SDK as MainActivity does, with the stand-in page behind its WebView, and runs [test]. */
    private fun withSdk(test: (DynamicSDK, SignInStandIn) -> Unit) {
        // setup() moves the Activity through create, start and resume, so it can take a content
        // view.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val sdk = DynamicSDK.initialize(
            props = ClientProps(
                environmentId = "YOUR_DYNAMIC_ENVIRONMENT_ID",
                appLogoUrl = "https://orbitly.example/icon-192.png",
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
        // The finally part also runs when a test fails, so no page stays open and no SDK instance
        // leaks into the next test.
        try {
            // Every test call waits for the SDK to report ready first.
            idleUntil { sdk.sdk.ready }
            test(sdk, page)
        } finally {
            page.close()
            // The SDK is a process-wide singleton: later tests in this JVM start their own.
            DynamicSDK::class.java.getDeclaredField("sdkInstance").apply { isAccessible = true }.set(null, null)
        }
    }

    @Test
    fun googleLoginGivesUserWithSolanaWallet() = withSdk { sdk, _ ->
        call { sdk.auth.loginSocialOAuth("google") }
        // The test waits until both the user and a non-empty wallet list are present, then asserts
        // on them.
        idleUntil { sdk.auth.authenticatedUser != null && sdk.wallets.userWallets.isNotEmpty() }
        assertEquals("standin.google@example.com", sdk.auth.authenticatedUser?.email)
        // The comparison is on an ordered list, so the Solana wallet must come before the EVM one.
        assertEquals(listOf("SOL", "EVM"), sdk.wallets.userWallets.map { it.chain })
    }

    @Test
    fun emailLoginGivesUserWithSolanaWalletThatSigns() = withSdk { sdk, page ->
        call { sdk.auth.email.sendOTP("ana@example.com") }
        // The one-time code is taken from the page after sendOTP, so verifyOTP gets the code the
        // page issued.
        val code = page.lastCode()
        call { sdk.auth.email.verifyOTP(code) }
        idleUntil { sdk.auth.authenticatedUser != null && sdk.wallets.userWallets.isNotEmpty() }

        assertEquals("ana@example.com", sdk.auth.authenticatedUser?.email)
        assertTrue(sdk.auth.token!!.isNotEmpty())
        val solana = sdk.wallets.userWallets.first { it.chain.uppercase() == "SOL" }
        // The address is fixed, so the page's Solana key is the same on every run.
        assertEquals("HAX7k8zVb5Q9CYj7LnMnZqQUUUpYVAYWkjKKU3jKHgnW", solana.address)
        val key = PublicKey(solana.address)

        // The wallet signs a message and a Solana transaction with the stand-in's test key.
        val signature = call { sdk.wallets.signMessage(solana, "hello orbitly") }
        // The signature is Base58 text; it is checked as Ed25519 over the raw UTF-8 bytes of the
        // message.
        assertTrue(key.verify(Base58.decode(signature), "hello orbitly".toByteArray()))

        // Builds a legacy transfer of 1000 lamports from the wallet to an all-9s key, with an
        // all-7s blockhash. The wallet is also the fee payer, so it is the transaction's one
        // signer.
        val unsigned = Transaction(Base58.encode(ByteArray(32) { 7 }), TransferInstruction(key, PublicKey(ByteArray(32) { 9 }), 1_000), key)
            .serialize()
        val signed = Base64.getDecoder().decode(
            call { sdk.solana.signTransaction(Base64.getEncoder().encodeToString(unsigned), solana, SolanaTransactionType.LEGACY) }
        )
        // The wire format starts with a compact-u16 signature count followed by 64-byte slots, and
        // signed[0] is read as that count (valid below 128). With one signer, signed[0] = 1 and
        // the message starts at 1 + 64 = 65.
        val message = signed.copyOfRange(1 + 64 * signed[0], signed.size)
        // The signed message must equal the tail of the unsigned transaction, so signing changed
        // nothing but the signature slot.
        assertTrue(unsigned.copyOfRange(unsigned.size - message.size, unsigned.size).contentEquals(message))
        // Bytes 1 to 64 are the first signature slot, which belongs to the fee payer.
        assertTrue(key.verify(signed.copyOfRange(1, 65), message))

        // The EVM wallet signs a personal message with its own test key.
        val evmWallet = sdk.wallets.userWallets.first { it.chain == "EVM" }
        // Recovers the signer's address from the returned signature and requires it to equal the
        // EVM wallet's address.
        assertEquals(evmWallet.address, signerOf("hello orbitly", call { sdk.wallets.signMessage(evmWallet, "hello orbitly") }))
    }

    /**
     * Keccak-256 with the original Keccak padding, as Ethereum hashing uses, not SHA3-256.
     */
    private fun keccak(b: ByteArray) = KeccakDigest(256).run { update(b, 0, b.size); ByteArray(32).also { doFinal(it, 0) } }

    /** The address that made an EIP-191 personal signature (r, s, v). */
    private fun signerOf(message: String, signatureHex: String): String {
        // The signature is 65 bytes, r (32) then s (32) then v (1), given as hex with an optional
        // 0x.
        val sig = signatureHex.removePrefix("0x").chunked(2).map { it.toInt(16).toByte() }.toByteArray()
        val m = message.toByteArray()
        // Applies the EIP-191 prefix with the message length in decimal bytes: "hello orbitly" is
        // 13 bytes, so the prefix ends in "\n13".
        val e = BigInteger(1, keccak("\u0019Ethereum Signed Message:\n${m.size}".toByteArray() + m))
        val curve = CustomNamedCurves.getByName("secp256k1")
        val r = BigInteger(1, sig.copyOfRange(0, 32))
        val s = BigInteger(1, sig.copyOfRange(32, 64))
        // v is 27 or 28, so v - 25 gives 2 or 3, the compressed-point prefix for even or odd y. R
        // is then rebuilt with r as its x coordinate.
        val point = curve.curve.decodePoint(byteArrayOf((sig[64] - 25).toByte()) + BigIntegers.asUnsignedByteArray(32, r))
        val rInv = r.modInverse(curve.n)
        // Computes the public key Q = r⁻¹(s·R − e·G) as (−e·r⁻¹)·G + (s·r⁻¹)·R in one double
        // multiplication, all scalars mod n.
        val q = ECAlgorithms.sumOfTwoMultiplies(curve.g, rInv.multiply(e.negate()).mod(curve.n), point, rInv.multiply(s).mod(curve.n))
        // Drops the leading 0x04 of the uncompressed encoding, leaving the 64 bytes of x and y
        // that Ethereum hashes.
        val pub = q.normalize().getEncoded(false).copyOfRange(1, 65)
        // The address is the last 20 of the 32 hash bytes, as 0x-prefixed lowercase hex.
        return "0x" + keccak(pub).copyOfRange(12, 32).joinToString("") { "%02x".format(it) }
    }
}
