/*
 * Hosts the app's single Compose screen and points process-wide singletons at the current activity
 * instance. onCreate sets up the splash screen, wallet host and wallet SDK, handles the launch
 * intent, asks for notification permission and composes either the lock screen or the injected
 * content; onNewIntent sends later intents through the same handleIntent. onStart and onStop share
 * AppLock.lastStopAt and isFirstStart to decide when to relock, and because setContent collects
 * AppLock.locked, the screen swaps as soon as that flag changes.
 */
package `fun`.beldara.app

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.lifecycleScope
import app.actions.StaticAction
import app.autolaunch.Module
import app.di.ActivityContentLambda
import app.di.InjectedActivity
import app.overlay.OverlayScreen
import app.theme.AppTheme
import app.lock.AppLock
import app.social.SocialLogin
import app.state.AppVisibility
import app.theme.neonColors
import app.ui.PillButton
import app.ui.bodyStyle
import app.ui.headingStyle
import app.auth.flows.WalletBridge
import app.wallet.WalletHost
import app.wallet.WalletSdk
import com.gartatra.sdk.android.DynamicSDK
import com.gartatra.sdk.android.core.ClientProps
import com.gartatra.sdk.android.core.LoggerLevel
import `fun`.beldara.app.data.ActivityPing
import `fun`.beldara.app.data.Prefs
import java.lang.ref.WeakReference
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class MainActivity : InjectedActivity() {
    /**
     * True until the first onStart finishes, so the lock engages on a fresh instance; nothing sets
     * it back to true, so later starts rely on the background timeout alone.
     */
    var isFirstStart = true

    // Notification permission, asked once on Android 13+.
    val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { _ -> }

    override fun onCreate(savedInstanceState: Bundle?) {
        // installSplashScreen is called before super.onCreate, the order the splash screen library
        // requires.
        installSplashScreen()
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // Held weakly so the static reference does not keep a destroyed activity alive; onResume
        // refreshes it for whichever instance is in front.
        WalletHost.sActivity = WeakReference(this)
        if (WalletHost.appContext == null) WalletHost.init(applicationContext)
        // Initialise the Dynamic SDK once; it needs this activity.
        // A failure is kept as a startup error instead of crashing.
        if (!WalletBridge.sdkReady.value) {
            try {
                DynamicSDK.initialize(
                    props = ClientProps(
                        environmentId = "YOUR_DYNAMIC_ENVIRONMENT_ID",
                        appLogoUrl = "https://orbitly.example/icon-192.png",
                        appName = "Orbitly",
                        appOrigin = "orbitly://",
                        redirectUrl = "https://orbitly.example",
                        logLevel = LoggerLevel.ERROR
                    ),
                    applicationContext = applicationContext,
                    androidActivity = this
                )
                // Set only after initialize returns, so a later onCreate, such as after
                // recreation, skips initialising again; after a failure it stays false and the
                // next onCreate tries again.
                WalletBridge.sdkReady.value = true
                Log.i("MFWallet", "Dynamic SDK initialised")
            } catch (t: Throwable) {
                WalletBridge.startupError.value = t.toString()
                Log.e("MFWallet", "Dynamic init failed", t)
            }
        }
        // Pick up a coin or a login redirect from the launch intent.
        handleIntent(intent)
        // Android 13+: ask for notification permission once.
        if (Build.VERSION.SDK_INT >= 33) {
            if (checkSelfPermission(
                    android.Manifest.permission.POST_NOTIFICATIONS
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // The flag lives in a private preferences file, so a request that was already made
                // is not repeated on later launches.
                val asked = getSharedPreferences("mf_notify", MODE_PRIVATE)
                if (!asked.getBoolean("asked", false)) {
                    // Written before launching, and the result callback ignores the answer, so the
                    // flag is set whether the user grants or denies.
                    asked.edit().putBoolean("asked", true).apply()
                    permissionLauncher.launch(android.Manifest.permission.POST_NOTIFICATIONS)
                }
            }
        }
        setContent {
            // While locked only the lock screen is composed; unlocking shows the app.
            val locked by AppLock.locked.collectAsState()
            // The normal content built by ActivityContentLambda is composed only while unlocked.
            if (locked) AppTheme.ThemeContent { LockScreen() } else ActivityContentLambda(this, 1)()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        // Refreshed on each resume so the host always points at the activity now in front, even if
        // another instance set it last.
        WalletHost.sActivity = WeakReference(this)
        if (WalletHost.appContext == null) WalletHost.init(applicationContext)
        ActivityPing.visit(WalletSdk.currentSdk.value)
    }

    override fun onStart() {
        super.onStart()
        AppVisibility.inForeground.value = true
        val lockEnabled = Prefs.lock.value
        val firstStart = isFirstStart
        // With the lock setting off, every start clears the lock.
        if (!lockEnabled) {
            AppLock.locked.value = false
        } else {
            // Lock on the first start or after more than a minute in the background.
            if (firstStart || AppLock.lastStopAt > 0L && System.currentTimeMillis() - AppLock.lastStopAt > 60000L) {
                AppLock.locked.value = true
            }
            // Prompts whenever the lock is still set, including a lock left from an earlier start
            // that was never unlocked.
            if (AppLock.locked.value) {
                AppLock.prompt(this)
            }
        }
        isFirstStart = false
    }

    override fun onStop() {
        super.onStop()
        AppVisibility.inForeground.value = false
        // The next onStart reads this to measure time spent in the background.
        AppLock.lastStopAt = System.currentTimeMillis()
    }

    @Composable
    fun LockScreen() {
        // Fills the screen, and the empty clickable absorbs taps on the background so that only
        // the button acts.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(neonColors().background)
                .drawBehind { }
                .clickable(onClick = {}),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Image(
                painter = painterResource(2131230855),
                contentDescription = null,
                modifier = Modifier.size(84.dp).clip(RoundedCornerShape(24.dp)),
            )
            Spacer(Modifier.height(20.dp))
            Text("Orbitly is locked", style = headingStyle(22.sp))
            Text(
                "Unlock with your fingerprint, face or screen lock",
                modifier = Modifier.padding(top = 6.dp),
                style = bodyStyle(14.sp, color = neonColors().textMuted),
            )
            Spacer(Modifier.height(28.dp))
            // Reopens the same prompt onStart shows, for when that prompt was dismissed without
            // unlocking.
            PillButton(
                "Unlock",
                Modifier.width(220.dp),
                "finger",
                54.dp,
                18.dp,
                onClick = { AppLock.prompt(this@MainActivity) },
            )
        }
    }

    /** The overlay ActivityContentLambda draws above everything while AppFlags.overlayVisible is set. */
    @Composable
    fun Overlay() {
        OverlayScreen(StaticAction(3))
    }

    fun handleIntent(intent: Intent?) {
        // A null intent or a missing extra leaves pendingCoin untouched; a present extra replaces
        // any earlier pending coin.
        intent?.getStringExtra("coin")?.let { pendingCoin.value = it }
        val data: Uri? = intent?.data
        // Telegram login redirect: the app scheme, or the site's /telegram or /open/telegram
        // page; both carry the code as ?code=.
        val isTg = data != null && (data.scheme == "https" || data.scheme == "http") &&
            (data.host == "orbitly.example" || data.host == "www.orbitly.example") &&
            (data.path?.startsWith("/telegram") == true || data.path?.startsWith("/open/telegram") == true)
        if ((data != null && data.scheme == "mfapp" && data.host == "telegram") || isTg) {
            SocialLogin.tgAuthCode.value = data?.getQueryParameter("code")
            // The telegram route links the whole link: its code, and its chat where it has one.
            Module.pendingValue.value = data?.toString()
            SocialLogin.complete("telegram")
        }
        // mfxauth://done redirect, finished in the lifecycle scope.
        if (data != null && data.scheme == "mfxauth" && data.host == "done") {
            // completeXAuth suspends, so it runs in lifecycleScope and is cancelled if the
            // activity is destroyed first.
            lifecycleScope.launch { SocialLogin.completeXAuth(data) }
        }
    }

    companion object {
        // Coin asked for through the launch intent's "coin" extra.
        @JvmField
        val pendingCoin = MutableStateFlow<String?>(null)
    }
}
