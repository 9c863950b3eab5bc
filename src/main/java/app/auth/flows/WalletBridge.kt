/*
 * Bridges the app's screens to the wallet SDK and to an external wallet connection: signing and
 * sending Solana transactions, signing messages, sending EVM transactions after a network switch,
 * and running Google sign-in. Each Solana signing call goes to ExternalWallet when its connection
 * is set. Otherwise it needs currentSdk(), which stays null until sdkReady is true, plus a wallet
 * whose chain is SOL. Sign-in progress and failures are shared through MutableStateFlows such as
 * connectInProgress, googleInProgress and authError, several of which are also exposed under a
 * second name that refers to the same flow. The fire-and-forget entry points launch on one
 * main-thread supervisor scope and turn failures into flow values or log lines instead of
 * throwing.
 */
package app.auth.flows

import android.util.Log
import com.gartatra.sdk.android.Chains.EVM.EthereumTransaction
import com.gartatra.sdk.android.Chains.Solana.SolanaTransactionType
import com.gartatra.sdk.android.DynamicSDK
import com.gartatra.sdk.android.Models.BaseWallet
import com.gartatra.sdk.android.Models.Network
import `fun`.beldara.app.data.ActivityPing
import java.math.BigInteger
import java.util.Base64
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.json.JsonPrimitive
import org.sol4k.Base58

object WalletBridge {

    /**
     * While false, currentSdk() returns null even if an SDK instance exists, and sdkState emits
     * null.
     */
    val sdkReady = MutableStateFlow(false)
    /**
     * Same flow object as sdkReady, not a copy, so writing either one changes both.
     */
    val sdkReadyAlias = sdkReady

    /**
     * Non-null means startup failed; connectGoogle and openOtherSignIn then tell the user to
     * restart rather than to wait.
     */
    val startupError = MutableStateFlow<String?>(null)

    /**
     * True while awaitWalletReady runs connectGoogle; a second call during that time returns at
     * once without waiting for the first.
     */
    val connectInProgress = MutableStateFlow(false)

    val pendingState = MutableStateFlow<Any?>(null)

    val busyFlag = MutableStateFlow(false)

    @JvmStatic
    fun markStarted() {
        busyFlag.value = true
    }

    @JvmStatic
    fun currentSdk(): DynamicSDK? {
        if (!sdkReady.value) return null
        // runCatching turns any failure reading the instance into null, so callers see the same
        // not-ready result as before sdkReady is set.
        return runCatching { DynamicSDK.instance }.getOrNull()
    }

    /**
     * A null list gives null; chain is upper-cased first, so "sol" and "Sol" also match, and the
     * first match wins.
     */
    fun findSolanaWallet(wallets: List<BaseWallet>?): BaseWallet? =
        wallets?.firstOrNull { it.chain.uppercase() == "SOL" }

    const val TIMEOUT_MS = 12_000L

    /**
     * Checks run top to bottom and the first hit wins, so "redirect not allowed" gets the settings
     * message and "network timeout" the connection message; "cancel" also matches "cancelled". A
     * blank string matches none of the contains checks and gets the generic text, and anything
     * else is quoted back after the failure prefix.
     */
    fun mapGoogleSignInError(raw: String): String = when {
        raw.contains("redirect", true) || raw.contains("deeplink", true) ||
            raw.contains("deep link", true) || raw.contains("not allowed", true) ||
            raw.contains("whitelist", true) ->
            "Google sign-in is blocked by a settings issue on our side. We're fixing it. " +
                "Use Phantom or Solflare meanwhile."

        raw.contains("already logged in", true) -> "You're already signed in."

        raw.contains("cancel", true) -> "Google sign-in was cancelled."

        raw.contains("network", true) || raw.contains("timeout", true) ->
            "No connection. Check your internet and try again."

        raw.isBlank() -> "Google sign-in failed. Try again."

        else -> "Google sign-in failed: $raw"
    }

    /**
     * The versioned flag only picks the SDK transaction type; the external-wallet path does not
     * use it and returns the session's result as is.
     */
    suspend fun signAndSendSolanaTransaction(transaction: String, versioned: Boolean): String {
        if (ExternalWallet.connection.value != null) {
            return ExternalWallet.transact { session -> session.signAndSendTransaction(transaction) }
        }
        // Without the SDK or a SOL wallet the call fails with a user-facing message instead of
        // signing.
        val sdk = currentSdk() ?: throw IllegalStateException("Sign in first")
        val wallet = findSolanaWallet(sdk.wallets.userWallets)
            ?: throw IllegalStateException("Your wallet is still being set up. Try again in a moment.")
        return sdk.solana.signAndSendTransaction(
            transaction,
            wallet,
            if (versioned) SolanaTransactionType.VERSIONED else SolanaTransactionType.LEGACY,
        )
    }

    suspend fun signSolanaTransaction(transaction: String): String {
        if (ExternalWallet.connection.value != null) {
            return ExternalWallet.signTransaction(transaction)
        }
        val sdk = currentSdk() ?: throw IllegalStateException("Sign in first")
        val wallet = findSolanaWallet(sdk.wallets.userWallets)
            ?: throw IllegalStateException("Your wallet is still being set up. Try again in a moment.")
        // Always signs as LEGACY; signVersionedSolanaTransaction is the variant that can request
        // VERSIONED.
        return sdk.solana.signTransaction(transaction, wallet, SolanaTransactionType.LEGACY)
    }

    suspend fun signVersionedSolanaTransaction(transaction: String, versioned: Boolean): String {
        if (ExternalWallet.connection.value != null) {
            return ExternalWallet.signTransaction(transaction)
        }
        val sdk = currentSdk() ?: throw IllegalStateException("Sign in first")
        val wallet = findSolanaWallet(sdk.wallets.userWallets)
            ?: throw IllegalStateException("Your wallet is still being set up. Try again in a moment.")
        return sdk.solana.signTransaction(
            transaction,
            wallet,
            if (versioned) SolanaTransactionType.VERSIONED else SolanaTransactionType.LEGACY,
        )
    }

    suspend fun switchNetworkAndSendEvmTransaction(
        chainId: Int,
        to: String,
        data: String,
        value: BigInteger,
        gasLimit: BigInteger?,
    ): String {
        val sdk = currentSdk() ?: throw IllegalStateException("Sign in first")
        // Chain is upper-cased, so "evm" or "Eth" also match; the first such wallet signs and its
        // address is the sender.
        val wallet = sdk.wallets.userWallets.firstOrNull {
            it.chain.uppercase() == "EVM" || it.chain.uppercase() == "ETH"
        } ?: throw IllegalStateException("Your EVM wallet is still being set up. Try again in a moment.")
        // The transaction is sent only after the wallet has switched to the requested network.
        sdk.wallets.switchNetwork(wallet, Network(JsonPrimitive(chainId)))
        return sdk.evm.sendTransaction(EthereumTransaction(wallet.address, to, value, data, gasLimit), wallet)
    }

    suspend fun connectGoogle() {
        // If the SDK is not ready yet, polls every 200 ms for up to 10 s; a timeout gives null and
        // falls through to the error, whose text depends on startupError.
        val sdk = currentSdk()
            ?: withTimeoutOrNull(10_000) {
                var s = currentSdk()
                while (s == null) {
                    delay(200)
                    s = currentSdk()
                }
                s
            }
            ?: throw IllegalStateException(
                if (startupError.value != null) "Sign-in couldn't start. Restart the app and try again."
                else "Sign-in is still starting, try again in a moment",
            )
        // Already being signed in counts as success, so no Google flow is opened.
        if (sdk.auth.authenticatedUser != null) return
        Log.i("MFWallet", "Google connect (headless social)")
        ActivityPing.setMethod("google")
        try {
            // The user has up to 180 s to finish the Google flow.
            withTimeout(180_000) { sdk.connectGoogleAction() }
            // Finishing the action is not enough: the user must also appear on sdk.auth within 8
            // s, polled every 200 ms, or the call fails.
            val authed = withTimeoutOrNull(8_000) {
                var u = sdk.auth.authenticatedUser
                while (u == null) {
                    delay(200)
                    u = sdk.auth.authenticatedUser
                }
                u
            }
            if (authed == null) {
                throw IllegalStateException(
                    "Google finished but didn't come back to the app. Update Pixelkin and " +
                        "try again, or use Phantom / Solflare.",
                )
            }
        } catch (t: TimeoutCancellationException) {
            // This catch must stay before the CancellationException one, because
            // TimeoutCancellationException is a subclass; here it means the 180 s limit ran out,
            // not that the caller cancelled.
            throw IllegalStateException("Google didn't finish. Try again.")
        } catch (t: kotlinx.coroutines.CancellationException) {
            // Real cancellation is rethrown untouched so the caller's coroutine can stop.
            throw t
        } catch (t: IllegalStateException) {
            // The not-returned message is already user-facing and passes through; other
            // IllegalStateExceptions, including ones from the SDK, go through
            // mapGoogleSignInError.
            if (t.message?.startsWith("Google finished") == true) throw t
            throw IllegalStateException(mapGoogleSignInError(t.message ?: ""))
        } catch (t: Throwable) {
            // A null message becomes an empty string, which maps to the generic failure text.
            throw IllegalStateException(mapGoogleSignInError(t.message ?: ""))
        }
    }

    suspend fun awaitWalletReady() {
        if (connectInProgress.value) return
        val authed = currentSdk()?.auth?.authenticatedUser
        // Signed in but with no wallet in AuthStore yet: starting Google again would not help, so
        // the user is told to wait.
        if (authed != null && AuthStore.wallet.value == null) {
            throw IllegalStateException(
                "You're signed in. Your wallet is still being set up, give it a few seconds. " +
                    "If it stays like this, sign out in Settings and sign in again.",
            )
        }
        connectInProgress.value = true
        try {
            // coroutineScope ties connectGoogle to this call, so the finally below runs only after
            // it completes or fails.
            coroutineScope { connectGoogle() }
        } finally {
            connectInProgress.value = false
        }
    }

    suspend fun signMessage(message: String): String {
        if (ExternalWallet.connection.value != null) {
            return ExternalWallet.transact { session -> session.signMessage(message) }
        }
        val sdk = currentSdk() ?: throw IllegalStateException("Sign in first")
        val wallet = findSolanaWallet(sdk.wallets.userWallets)
            ?: throw IllegalStateException("Your wallet is still being set up. Try again in a moment.")
        val sig = sdk.wallets.signMessage(wallet, message)
        // The SDK signature is converted to base58 when its shape is recognised as hex, base58 or
        // base64.
        return toBase58Signature(sig)
    }

    // Turns a hex, base58 or base64 signature into base58; anything else is returned as cleaned.
    private fun toBase58Signature(sig: String): String {
        // Strips whitespace and surrounding JSON quotes first.
        val cleaned = sig.trim().trim('"')
        val hex = cleaned.removePrefix("0x")
        // 128 hex digits make a 64-byte signature; each pair becomes one byte, e.g. "0a" gives 10.
        if (hex.length == 128 && hex.all { it in "0123456789abcdefABCDEF" }) {
            return Base58.encode(hex.chunked(2).map { it.toInt(16).toByte() }.toByteArray())
        }
        if (cleaned.length in 86..90 &&
            cleaned.all { it in "123456789ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz" }
        ) {
            return cleaned
        }
        // Padded base64 of 64 bytes is 88 characters ending in "==", so the '=' keeps it out of
        // the base58 check above and it is decoded here; any other byte count returns cleaned.
        val bytes = runCatching { Base64.getDecoder().decode(cleaned) }.getOrNull()
        return if (bytes != null && bytes.size == 64) Base58.encode(bytes) else cleaned
    }

    /** Sign-in error for the wallet picker, which takes it over and clears it. */
    val authError = MutableStateFlow<String?>(null)

    /** Same flow as authError: GoogleSignInFlow publishes its failure here. */
    val unusedState = authError

    /** True while signInWithGoogle runs ("Opening Google…"). */
    @JvmField
    val googleInProgress = MutableStateFlow(false)

    /** Same flow as googleInProgress. */
    @JvmField
    val stateFlag = googleInProgress

    /**
     * Exposes TIMEOUT_MS as a property; connectGoogle uses its own 10 s, 180 s and 8 s limits
     * instead.
     */
    val timeoutMillis: Long get() = TIMEOUT_MS

    /** Emits the SDK once sdkReady is set and the instance exists; null before. */
    val sdkState: Flow<DynamicSDK?> = sdkReady.map { currentSdk() }

    /**
     * SupervisorJob keeps one failed launch from cancelling the others or the scope;
     * Dispatchers.Main runs every launch on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /** "Continue with Google": the Google connect with its timeout; a failure lands in authError. */
    fun signInWithGoogle() {
        // Ignores repeat taps while a run is in progress; the flag is cleared in finally whatever
        // the outcome.
        if (googleInProgress.value) return
        googleInProgress.value = true
        scope.launch {
            try {
                coroutineScope { googleSignInFlow() }
            } catch (t: CancellationException) {
                // Cancellation is rethrown; any other failure is only logged here.
                throw t
            } catch (t: Throwable) {
                Log.w("MFWallet", "Google sign-in failed: ${t.message}")
            } finally {
                googleInProgress.value = false
            }
        }
    }

    /**
     * Java-callable alias for signInWithGoogle.
     */
    @JvmStatic
    fun process() = signInWithGoogle()

    /** Shows the SDK's own sign-in sheet with its other methods. */
    fun openOtherSignIn() {
        val sdk = currentSdk()
        if (sdk == null) {
            // Same wording as connectGoogle's not-ready error, chosen by startupError.
            authError.value = if (startupError.value != null) "Sign-in couldn't start. Restart the app and try again."
            else "Sign-in is still starting, try again in a moment"
            return
        }
        sdk.ui.showAuth()
    }

    /** Starts sign-in from a screen that needs a wallet; a failure lands in authError. */
    fun connect() {
        scope.launch {
            try {
                awaitWalletReady()
            } catch (t: CancellationException) {
                throw t
            } catch (t: Throwable) {
                // A null message falls back to a generic text.
                authError.value = t.message ?: "Sign-in failed. Try again."
            }
        }
    }

    fun requestConnect() = connect()

    /**
     * This and the functions around it just forward to the signing and sending methods above under
     * other names.
     */
    suspend fun sign(message: String): String = signMessage(message)

    suspend fun signMessageToBase58(message: String): String = signMessage(message)

    suspend fun signAndSend(transaction: String, versioned: Boolean): String =
        signAndSendSolanaTransaction(transaction, versioned)

    suspend fun sendTransaction(chainId: Int, to: String, data: String, value: BigInteger, gasLimit: BigInteger?): String =
        switchNetworkAndSendEvmTransaction(chainId, to, data, value, gasLimit)

    init {
        // Once the SDK is up, its profile and wallets feed AuthStore (WalletStateCollector).
        scope.launch {
            val sdk = collectSessions() as DynamicSDK
            // The user watcher runs as its own child, so it proceeds alongside watchUserWallets,
            // which runs in this coroutine.
            launch { watchAuthenticatedUser(sdk) }
            watchUserWallets(sdk)
        }
    }
}
