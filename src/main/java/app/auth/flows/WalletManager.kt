/*
 * Connects Solana wallets through Mobile Wallet Adapter local association and keeps the resulting
 * authorization both in walletState and in private shared preferences. Every session goes through
 * withSession, which calls startAssociation. startAssociation launches the wallet with an
 * association intent, waits for its client, runs the caller's block on the IO dispatcher, closes
 * the scenario and brings the app's Activity back to the front. connectWallet and connectDefault
 * run a fresh authorization. withAuth and authorizeWithToken reuse the stored connection and first
 * re-authorize with its token. saveSession writes to disk only after restoreSession has captured
 * the application context, and sessions need activityRef to hold a live Activity.
 */
package app.auth.flows

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import com.solana.mobilewalletadapter.clientlib.protocol.MobileWalletAdapterClient
import com.solana.mobilewalletadapter.clientlib.scenario.LocalAssociationIntentCreator
import com.solana.mobilewalletadapter.clientlib.scenario.LocalAssociationScenario
import `fun`.beldara.app.data.ActivityPing
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.sol4k.Base58

/**
 * Подключение Solana-кошельков через Mobile Wallet Adapter и хранение их авторизации.
 */
object WalletManager {
    // Кошельки, предлагаемые в пикере.
    val wallets = listOf(
        AppEntry("solflare", "Solflare", "com.solflare.mobile", true, false, "solflare"),
        AppEntry("phantom", "Phantom", "app.phantom", true, true, "phantom"),
        AppEntry("metamask", "MetaMask", "io.metamask", false, true, "metamask"),
        AppEntry("backpack", "Backpack", "app.backpack.mobile", true, false, "backpack"),
        AppEntry("trust", "Trust Wallet", "com.wallet.crypto.trustapp", true, true, "trust"),
        AppEntry("coinbase", "Coinbase Wallet", "org.toshi", true, true, "coinbase"),
        AppEntry("okx", "OKX Wallet", "com.okinc.okex.gp", true, true, "okx"),
        AppEntry("bitget", "Bitget Wallet", "com.bitkeep.wallet", true, true, "bitget"),
    )

    /**
     * Null means no wallet is connected. WalletStateCollector reads this value to decide whether
     * the profile or the MWA wallet drives the published login and address state.
     */
    val walletState = MutableStateFlow<WalletConnection?>(null)

    /**
     * Serializes sessions, so a second call waits until the first wallet round trip and its close
     * have finished.
     */
    private val mutex = Mutex()
    /**
     * When the Activity has been collected, startAssociation fails with an error and returnToApp
     * does nothing.
     */
    var activityRef: WeakReference<Activity>? = null
    /**
     * Only restoreSession sets this. While it is null, saveSession changes walletState but writes
     * nothing to disk.
     */
    private var appContext: Context? = null

    private val appUri = Uri.parse("https://app.example")
    private val iconUri = Uri.parse("icon-192.png")

    /** Авторизация приложения в кошельке на Solana mainnet; authToken — прежний токен или null. */
    fun authorize(client: MobileWalletAdapterClient, authToken: String?): MobileWalletAdapterClient.AuthorizationResult =
        client.authorize(appUri, iconUri, "Example App", "solana:mainnet", authToken, null, null, null)
            .get(90, TimeUnit.SECONDS)

    /** Восстановить сохранённую авторизацию кошелька. */
    fun restoreSession(context: Context) {
        // Keeps the application context rather than the passed one, so the object never holds an
        // Activity alive.
        appContext = context.applicationContext
        val p = context.getSharedPreferences("mf_mwa", Context.MODE_PRIVATE)
        // The address is the presence marker: without it walletState becomes null. Other missing
        // fields fall back to defaults, for example name becomes "Wallet" and token becomes "".
        walletState.value = p.getString("address", null)?.let { addr ->
            WalletConnection(
                key = p.getString("key", "") ?: "",
                name = p.getString("name", "Wallet") ?: "Wallet",
                pkg = p.getString("pkg", null),
                address = addr,
                authToken = p.getString("token", "") ?: "",
                walletUriBase = p.getString("base", null),
            )
        }
    }

    /** Сохранить/сбросить авторизацию кошелька. */
    fun saveSession(c: WalletConnection?) {
        // Set before the context check, so the in-memory state changes even when nothing can be
        // persisted.
        walletState.value = c
        val p = (appContext ?: return).getSharedPreferences("mf_mwa", Context.MODE_PRIVATE)
        val editor = p.edit()
        // Clearing first lets a null argument wipe the stored session. restoreSession then finds
        // no address.
        editor.clear()
        if (c != null) editor
            .putString("key", c.key).putString("name", c.name).putString("pkg", c.pkg)
            .putString("address", c.address).putString("token", c.authToken)
            .putString("base", c.walletUriBase)
        editor.apply()
    }

    /**
     * runCatching turns the not-found exception, or any other failure, into false.
     */
    fun isPackageInstalled(pm: PackageManager, pkg: String): Boolean =
        runCatching { pm.getPackageInfo(pkg, 0); true }.getOrDefault(false)

    /** Есть ли приложение (или именно pkg), принимающее локальную MWA-ассоциацию. */
    fun isWalletAvailable(pm: PackageManager, pkg: String?): Boolean {
        // The intent is only resolved against installed apps and is never launched.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("solana-wallet:/v1/associate/local?association=x&port=1"))
            .addCategory(Intent.CATEGORY_BROWSABLE)
        // With a package, only that app counts. With null, any app that handles the URI counts.
        if (pkg != null) intent.setPackage(pkg)
        return runCatching { pm.queryIntentActivities(intent, 0).isNotEmpty() }.getOrDefault(false)
    }

    /** Подключить выбранный в пикере кошелёк и сохранить авторизацию. */
    suspend fun connectWallet(entry: AppEntry): String {
        val result = withSession(entry.packageName, null) { authorize(it, null) }
        // The raw public key is Base58-encoded into the address that is stored and returned.
        val address = Base58.encode(result.publicKey)
        // The package and the wallet URI base stored here become the intent target and the
        // reflector in later withAuth sessions.
        saveSession(WalletConnection(entry.key, entry.name, entry.packageName, address, result.authToken, result.walletUriBase?.toString()))
        ActivityPing.setMethod("wallet")
        return address
    }

    /** Сессия MWA; при ошибке (кроме отмены) пользователь возвращается в приложение. */
    private suspend fun <T> withSession(
        pkg: String?,
        reflector: String?,
        block: (MobileWalletAdapterClient) -> T,
    ): T = try {
        startAssociation(pkg, reflector, block)
    } catch (t: Throwable) {
        // Cancellation is rethrown without touching the UI. runCatching keeps a failure of
        // returnToApp from replacing the original error.
        if (t !is CancellationException) runCatching { withContext(Dispatchers.Main) { returnToApp() } }
        throw t
    }

    /** Открывает кошелёк и выполняет block с его клиентом; сессии идут по одной. */
    private suspend fun <T> startAssociation(
        pkg: String?,
        reflector: String?,
        block: (MobileWalletAdapterClient) -> T,
    ): T {
        // The lock covers the whole round trip, including the wait of up to 90 s for the wallet.
        val result = mutex.withLock {
            val activity = activityRef?.get() ?: error("Open the app and try again")
            // The timeout is in milliseconds, so 90_000 matches the 90-second wait below.
            val scenario = LocalAssociationScenario(90_000)
            // A stored wallet URI base is used as the reflector. A null reflector gives the
            // generic local association intent.
            val intent = LocalAssociationIntentCreator.createAssociationIntent(
                reflector?.let(Uri::parse), scenario.port, scenario.session
            )
            // Конкретный кошелёк, если он выбран.
            if (pkg != null) intent.setPackage(pkg)
            withContext(Dispatchers.Main) { activity.startActivity(intent) }
            withContext(Dispatchers.IO) {
                val client = try {
                    // This blocks an IO thread. A failure or a timeout both become null, so the
                    // user sees one message.
                    scenario.start().get(90, TimeUnit.SECONDS)
                } catch (e: Throwable) {
                    null
                }
                if (client == null) {
                    // Кошелёк не ответил — закрываем сценарий, не дожидаясь результата.
                    runCatching { scenario.close() }
                    error("The wallet didn't answer. Open it, unlock it and try again.")
                }
                try {
                    block(client)
                } finally {
                    // The close is waited on for at most 5 s and its errors are ignored, so the
                    // block's result or exception is what propagates.
                    runCatching { scenario.close().get(5, TimeUnit.SECONDS) }
                }
            }
        }
        // This runs only on success. The failure path returns to the app in withSession.
        withContext(Dispatchers.Main) { returnToApp() }
        return result
    }

    /** Вернуть Activity приложения на передний план. */
    private fun returnToApp() {
        val activity = activityRef?.get() ?: return
        // REORDER_TO_FRONT brings an existing instance of this Activity forward instead of
        // stacking a new one.
        activity.startActivity(Intent(activity, activity.javaClass).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT))
    }

    /** Сессия с сохранённым кошельком: сначала повторная авторизация его токеном. */
    suspend fun <T> withAuth(block: (MobileWalletAdapterClient) -> T): T {
        val connection = walletState.value ?: error("Connect a wallet first")
        // Targets the stored package, and uses the stored URI base as the reflector.
        return withSession(connection.pkg, connection.walletUriBase) { client ->
            val auth = authorize(client, connection.authToken)
            // A reissued token is kept, unless the wallet was disconnected meanwhile.
            if (walletState.value == connection) saveSession(connection.copy(authToken = auth.authToken, walletUriBase = auth.walletUriBase?.toString() ?: connection.walletUriBase))
            // The block runs in the same session, after re-authorization. authorizeWithToken uses
            // this to authorize a second time with siteToken.
            block(client)
        }
    }

    /** Авторизация с переданным токеном в сессии сохранённого кошелька. */
    suspend fun authorizeWithToken(siteToken: String) =
        withAuth { authorize(it, siteToken) }

    /** Подключить кошелёк через системный выбор приложения. */
    suspend fun connectDefault(): String {
        // With a null package, any wallet that handles the association intent can answer.
        val conn = withSession(null, null) { authorize(it, null) }
        val address = Base58.encode(conn.publicKey)
        // There is no package here, so withAuth later sends its intent untargeted.
        saveSession(WalletConnection("mwa", "Wallet", null, address, conn.authToken, conn.walletUriBase?.toString()))
        ActivityPing.setMethod("wallet")
        return address
    }
}
