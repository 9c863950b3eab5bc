/*
 * Runs coin creation for the create screen around one CreateState flow: collectors started in init
 * refetch the launch config when the chain changes, mirror the signed-in Solana address, and clear
 * the funding result when the chain or pay-with-SOL choice changes. launchEvmCoin takes a snapshot
 * of that state, then goes through upload, prepare, optional SOL bridging in fundWithSol, a
 * balance check, wallet send, receipt wait and register. It writes a status line between steps and
 * ends with busy cleared and either doneMint or error set. compressImage shrinks picked images,
 * and toUserMessage turns exceptions into short wallet-aware text.
 */
package app.create

import app.analytics.Analytics
import android.content.Context
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.flows.AuthStore
import app.auth.flows.WalletBridge
import `fun`.beldara.app.data.BeldaRaApi
import `fun`.beldara.app.data.EvmLaunch
import `fun`.beldara.app.data.EvmSign
import `fun`.beldara.app.data.PaySol
import `fun`.beldara.app.data.Repository
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.io.ByteArrayOutputStream
import java.math.BigDecimal
import java.math.BigInteger
import java.math.RoundingMode
import java.util.Locale
import kotlin.math.max
import kotlin.math.min

class CoinLaunchViewModel(
    val repository: Repository,
) : ViewModel() {

    var job: Job? = null
    val uiState = MutableStateFlow(
        CreateState(
            false, "", null, null, null, null, "solana", null, null, null, false, false, null, null, null, null,
        )
    )

    init {
        // Keeps the selected chain's launch config current.
        viewModelScope.launch {
            // The key itself is unused; each distinct chain, including the first value at start,
            // triggers a fresh fetch. A failed fetch stores null, which makes launchEvmCoin fail
            // with "Pick a chain first." until reloadConfig succeeds.
            uiState.map { it.chain }.distinctUntilChanged().collect { key ->
                val config = runCatching { EvmLaunch.config(repository.httpClient) }.getOrNull()
                uiState.update { it.copy(config = config) }
            }
        }
        viewModelScope.launch {
            // The address is null while no Solana wallet is connected; fundWithSol reads the
            // adapter directly rather than this copy.
            AuthStore.solanaAdapter.collect { address ->
                uiState.update { it.copy(solanaAddress = address) }
            }
        }
        // A funding check only holds for the chain and payment mode it was made for.
        viewModelScope.launch {
            // The first emission also runs at start, when fund is already null, so only later
            // chain or mode switches have an effect.
            uiState.map { it.chain to it.paySol }.distinctUntilChanged().collect { _ ->
                uiState.update { it.copy(fund = null) }
            }
        }
    }

    fun compressImage(context: Context, uri: Uri, maxSide: Int, fmt: Bitmap.CompressFormat, maxBytes: Int): ByteArray {
        // The software allocator keeps the decoded pixels in ordinary memory so the scaling and
        // compress calls below can read them.
        val bmp = ImageDecoder.decodeBitmap(ImageDecoder.createSource(context.contentResolver, uri)) { decoder, _, _ ->
            decoder.allocator = ImageDecoder.ALLOCATOR_SOFTWARE
        }
        // Shrinks only, never enlarges: a 4000x3000 image with maxSide 1000 gets scale 0.25 and
        // becomes 1000x750, while a 600x400 image keeps scale 1.
        val scale = min(1f, maxSide.toFloat() / max(bmp.width, bmp.height))
        val scaled = Bitmap.createScaledBitmap(
            bmp,
            (bmp.width * scale).toInt().coerceAtLeast(1),
            (bmp.height * scale).toInt().coerceAtLeast(1),
            true,
        )
        // Lower the quality in steps of 10 until the image fits, but not below 30.
        var quality = 90
        var out: ByteArrayOutputStream
        while (true) {
            out = ByteArrayOutputStream()
            scaled.compress(fmt, quality, out)
            // At most seven passes (90 down to 30); if quality 30 is still over maxBytes, that
            // oversized result is returned anyway.
            if (out.size() <= maxBytes || quality <= 30) break
            quality -= 10
        }
        return out.toByteArray()
    }

    companion object {
    /**
     * Null becomes a generic retry message, and any text containing reject, denied or cancel in
     * any case becomes the cancel message. Everything else is cut to its first 200 characters.
     */
    private fun String?.toUserMessage(): String {
        val raw = this ?: return "Something went wrong. Please try again."
        if (Regex("reject|denied|cancel", RegexOption.IGNORE_CASE).containsMatchIn(raw))
            return "You cancelled in your wallet."
        return raw.take(200)
    }

    fun err(message: String?): String = message.toUserMessage()

    /** Amount in ETH to wei, rounded down to 9 decimals; zero for non-positive amounts. */
    fun weiOf(amountEth: Double): BigInteger =
        if (amountEth > 0) BigDecimal.valueOf(amountEth).setScale(9, RoundingMode.DOWN).movePointRight(18).toBigInteger()
        else BigInteger.ZERO
    }

    /** Creates the coin on the selected EVM chain; returns "chainKey:token" on success, else null. */
    suspend fun launchEvmCoin(
        image: ByteArray,
        banner: ByteArray?,
        name: String,
        symbol: String,
        description: String,
        website: String,
        twitter: String,
        telegram: String,
        initialBuyEth: Double,
    ): String? {
        // Chain, config and paySol come from this snapshot, so changing them mid-launch does not
        // affect this run. Later status writes re-read uiState.value so they keep other fields
        // updated meanwhile, such as fund.
        val state = uiState.value
        val chain = EvmLaunch.chain(state.chain)
        val httpClient = repository.httpClient
        // busy is set and the old error cleared before any check, and both onSuccess and onFailure
        // clear busy again.
        uiState.value = state.copy(busy = true, status = "Uploading image & details…", error = null)
        return runCatching {
            val config = state.config
            if (chain == null || config == null) error("Pick a chain first.")
            check(config.ready) { "Coin creation on this chain isn't switched on yet." }
            // Checked before upload, so a missing EVM address fails without sending anything to
            // the server.
            val account = EvmSign.signer.address()
                ?: error("Your EVM wallet is still being set up. Try again in a moment.")
            val upload = EvmLaunch.upload(httpClient, name, symbol, description, twitter, telegram, website, image, banner)
            uiState.value = uiState.value.copy(status = "Preparing your coin…")
            val prepared = EvmLaunch.prepare(
                httpClient, chain.key, name, symbol, upload, description, twitter, telegram, website, account,
                initialBuyEth,
            )
            // Bridging runs after prepare but before the balance read, so ETH that arrives from
            // SOL counts toward the check below; test chains and chains outside PaySol.CHAINS skip
            // it.
            if (state.paySol && PaySol.CHAINS.contains(chain.key) && !chain.test) {
                fundWithSol(chain.key, account, initialBuyEth)
            }
            // A null balance skips the check, and the launch goes on to the wallet send.
            val balance = EvmLaunch.balanceWei(httpClient, chain, account)
            // First buy plus a gas allowance.
            val needed = prepared.value.add(BigInteger.valueOf(20_000_000_000_000L))
            if (balance != null && balance < needed) {
                error(
                    "Not enough ETH on ${chain.name}: you need about " +
                        "%.5f".format(Locale.US, BigDecimal(needed).movePointLeft(18).toDouble()) +
                        " ETH (first buy + gas)."
                )
            }
            uiState.value = uiState.value.copy(status = "Confirm in your wallet…")
            val txHash = EvmSign.signer.send(chain.id, prepared.to, prepared.data, prepared.value, prepared.gas)
            uiState.value = uiState.value.copy(status = "Creating on ${chain.short}…")
            val confirmed = EvmLaunch.receipt(httpClient, chain, txHash)
            // Only false means the transaction reverted; null means no confirmation was seen, and
            // both stop before register.
            if (confirmed == false)
                error("The create transaction failed on-chain. Nothing was created (only gas was used).")
            if (confirmed == null)
                error("${chain.name} hasn't confirmed yet. Check your wallet activity, then refresh.")
            uiState.value = uiState.value.copy(status = "Listing your coin…")
            EvmLaunch.register(httpClient, chain.key, prepared.token, txHash)
            // The token is lowercased with Locale.ROOT so the result does not depend on the device
            // language.
            chain.key + ":" + prepared.token.lowercase(Locale.ROOT)
        }.onSuccess { launchedMint ->
            Analytics.success()
            uiState.value = uiState.value.copy(busy = false, status = "", doneMint = launchedMint)
        }.onFailure { e ->
            Analytics.failure()
            // getOrNull then returns null, so callers see failure both here and in uiState.error.
            uiState.value = uiState.value.copy(busy = false, status = "", error = e.message.toUserMessage())
        }.getOrNull()
    }

    private suspend fun fundWithSol(chainKey: String, evmAddr: String, amountEth: Double) {
        val solAddress = AuthStore.solanaAdapter.value ?: error("Sign in with your Solana wallet to pay with SOL.")
        uiState.value = uiState.value.copy(status = "Getting a SOL quote…")
        val wei = weiOf(amountEth)
        // Without a quote this returns quietly and the launch proceeds to the balance check
        // unfunded. weiOf truncates to 9 decimals, e.g. 0.0123456789 ETH becomes
        // 12,345,678,000,000,000 wei.
        val quote = PaySol.createFund("fund", chainKey, evmAddr, solAddress, wei).second ?: return
        // Divides by 1e9 to turn lamports into SOL; 150,000,000 shows as "0.1500 SOL".
        val solIn = quote.solIn / 1e9
        uiState.value = uiState.value.copy(status = "Confirm ${"%.4f".format(Locale.US, solIn)} SOL in your wallet…")
        val sendError = runCatching { WalletBridge.signAndSendSolanaTransaction(quote.tx, true) }.exceptionOrNull()
        if (sendError != null) {
            val message = sendError.message ?: ""
            // The word boundary makes "0x1" match but not "0x10"; anything unmatched gets the
            // generic send failure.
            val reason = if (Regex("reject|denied|cancel", RegexOption.IGNORE_CASE).containsMatchIn(message)) {
                "You cancelled in your Solana wallet. Nothing was charged."
            } else if (Regex("""insufficient|0x1\b""", RegexOption.IGNORE_CASE).containsMatchIn(message)) {
                "Not enough SOL in your Solana wallet. Nothing was charged."
            } else {
                "Your Solana wallet couldn't send it. Nothing was charged."
            }
            error(reason)
        }
        uiState.value = uiState.value.copy(status = "Bridging SOL to ETH…")
        val started = System.currentTimeMillis()
        // Polls every 1.5 s, and any status other than success, failure or refund keeps waiting.
        // The timeout is checked after the status, so a success on the last poll still counts, and
        // a run gives up after about 180 s.
        while (true) {
            val state = PaySol.status(quote.requestId)
            if (state == "success") {
                uiState.value = uiState.value.copy(status = "ETH arrived. Checking your wallet…")
                break
            }
            if (state == "failure" || state == "refund")
                error("The bridge couldn't deliver the ETH, so your SOL is being refunded to your Solana wallet. Nothing was created.")
            if (System.currentTimeMillis() - started > 180_000)
                error("The ETH is still on its way. Wait a minute, then tap Create again. You won't be charged twice for what already arrived.")
            delay(1500)
        }
        // Poll the funding check until no top-up is left, at most 12 times.
        repeat(12) {
            val fund = runCatching {
                PaySol.createFund("check", chainKey, evmAddr, null, weiOf(amountEth)).first
            }.getOrNull()
            if (fund != null) {
                uiState.update { it.copy(fund = fund) }
                if (fund.topup.signum() == 0) return
            }
            delay(1500)
        }
    }

    /**
     * Unlike the init collector, this fetch is not wrapped in runCatching, so a failure ends the
     * job without touching config.
     */
    fun reloadConfig(): Job = viewModelScope.launch {
        val config = EvmLaunch.config(repository.httpClient)
        uiState.update { it.copy(config = config) }
    }

    /** The create form's EVM submit: reads the picked image, then launches on the selected chain. */
    suspend fun createCoin(
        context: Context, image: Uri, name: String, symbol: String, description: String,
        twitter: String, telegram: String, website: String, initialBuyEth: Double,
    ) = ImageUploadJob(this, context, image, name, symbol, description, website, twitter, telegram, initialBuyEth).run()

    /** The create form's Solana submit: names check, upload, create, sign, submit, confirm, register. */
    suspend fun checkAndCreate(
        name: String, symbol: String, description: String, twitter: String, telegram: String, website: String,
        image: Uri?, api: BeldaRaApi, creator: String, initialBuySol: Double, context: Context,
    ) = LaunchCoinContinuation(
        this, name, symbol, description, twitter, telegram, website, image, api, creator, initialBuySol, context,
    ).run()

    /** Loads the EVM wallet's balance and X link once a launch config is in. */
    fun launchCreate(): Job = viewModelScope.launch { balanceLinkCoroutine(this@CoinLaunchViewModel) }
}
