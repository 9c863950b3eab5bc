package app.trade

import app.analytics.Analytics
import app.auth.flows.WalletBridge
import app.trade2.CoinState
import androidx.compose.runtime.MutableState
import `fun`.beldara.app.data.PaySol
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import java.math.BigInteger
import java.util.regex.Pattern

/// Buys the gas a sell needs with one Solana wallet signature, waits until the bridge delivers it,
/// then re-checks. Clears [busyState] in every outcome.
suspend fun gasPurchase(
    wallet: CoinState,
    mint: String,
    need: PaySol.Gas,
    payer: String,
    sell: String,
    tokenAmount: BigInteger?,
    busyState: MutableState<String>,
    gasState: MutableState<PaySol.Gas?>,
    errorMessage: MutableState<String?>,
) {
    runCatching {
        val quote = PaySol.gasQuote(wallet.chain, mint, need.topup, payer, sell)
        busyState.value = "sign"
        WalletBridge.signAndSendSolanaTransaction(quote.tx, true)

        // The signature alone doesn't mean the gas has arrived: poll the bridge until it delivers.
        busyState.value = "bridge"
        // With the 1.5 s delay below, the 120 s deadline allows roughly 80 status polls.
        val deadline = System.currentTimeMillis() + 120_000
        while (true) {
            when (PaySol.status(quote.requestId)) {
                "success" -> break
                "failure", "refund" -> error(
                    "The bridge couldn't deliver the gas, so your SOL was refunded.",
                )
                else -> {
                    // The deadline is checked only while the status is still pending, so a final
                    // answer is never turned into a timeout.
                    if (System.currentTimeMillis() > deadline)
                        error(
                            "Gas is still on its way. Wait a minute, then tap Sell again.",
                        )
                    delay(1_500)
                }
            }
        }
        // Up to 10 re-checks; a null result keeps the previous gas state, and the loop stops once
        // the gas is no longer short.
        busyState.value = "check"
        // At most about 15 s of re-checks. Running out of attempts while gas is still short still
        // counts as success.
        for (attempt in 0 until 10) {
            val r = PaySol.gasCheck(wallet.chain, mint, tokenAmount!!, payer, sell)
            if (r != null) {
                gasState.value = r
                if (!r.short) break
            }
            delay(1_500)
        }
    }.onSuccess {
        Analytics.success()
        errorMessage.value = null
    }.onFailure { t ->
        if (t is CancellationException) {
            busyState.value = ""
            throw t
        }
        Analytics.failure()
        // Known error codes get their own text; long or blank messages collapse to one generic line.
        val raw = (t as? PaySol.PaySolError)?.let { PaySol.message(it.code) } ?: t.message ?: ""
        // Order matters: a message matching both patterns is reported as a cancellation. The \b
        // keeps "0x10" from matching "0x1".
        errorMessage.value =
            if (Pattern.compile("reject|denied|cancel", Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE).matcher(raw).find())
                "You cancelled in your wallet. Nothing was charged."
            else if (Pattern.compile(
                    "insufficient|0x1\\b|low_sol|Not enough SOL",
                    Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE,
                ).matcher(raw).find()
            )
                "Not enough SOL in your Solana wallet to buy the gas."
            else if (raw.length > 160 || raw.isBlank())
                "Couldn't get gas right now. Nothing was charged. Please try again."
            else raw
    }
    // This runs after both outcomes because runCatching keeps any throw other than cancellation from escaping.
    busyState.value = ""
}
