/*
 * Maps one argument through the branch its index picks. Indexes 0 to 13 cast the argument to
 * CoinState and return an altered copy. Indexes 14 to 18 pass it to Solana signing, wallet
 * authorization or lenient JSON setup, and any other index parses a passkey verify response. Each
 * result comes back as Any?, so callers must cast it.
 */
package app.trade2

import app.auth.flows.WalletManager
import com.gartatra.sdk.android.Chains.Solana.SolanaModule
import com.gartatra.sdk.android.Models.configureLenientJson
import com.gartatra.sdk.android.Module.Auth.PasskeyAuthModule
import com.solana.mobilewalletadapter.clientlib.protocol.MobileWalletAdapterClient
import kotlinx.serialization.json.JsonBuilder

/**
 * Bundles several state reducers and wallet callbacks; [index] selects which one runs.
 */
class WalletStateUpdater(
    val index: Int,
) : Function1<Any?, Any?> {
    /**
     * The index is fixed at construction, and an argument of the wrong type for its branch throws
     * ClassCastException.
     */
    override fun invoke(p1: Any?): Any? = when (index) {
        0 -> (p1 as CoinState).copy(tradeStatus = TradeStatus.Idle)

        1 -> (p1 as CoinState).copy(sheetOpen = false)

        2 -> (p1 as CoinState).copy(sheetOpen = false)

        3 -> (p1 as CoinState).copy(err = null)

        4 -> (p1 as CoinState).copy(needsRefresh = true)

        5 -> {
            val state = p1 as CoinState
            // Null trades become an empty list, so the list is never null here.
            state.copy(trades = state.trades ?: emptyList())
        }

        6 -> {
            val state = p1 as CoinState
            state.copy(trades = state.trades ?: emptyList())
        }

        // Unlike 5 and 6, this drops any existing trades.
        7 -> (p1 as CoinState).copy(trades = emptyList())

        // Sets the trades status code to 2 and stamps the current wall-clock time in milliseconds.
        8 -> (p1 as CoinState).copy(
            tradesStatus = 2,
            tradesUpdatedAt = System.currentTimeMillis(),
        )

        9 -> (p1 as CoinState).copy(busy = true)

        10 -> (p1 as CoinState).copy(busy = false)

        11 -> (p1 as CoinState).copy(pendingRequest = null)

        12 -> (p1 as CoinState).copy(stage = BuildInfo.Sign)

        13 -> (p1 as CoinState).copy(stage = BuildInfo.Send)

        14 -> SolanaModule.processSignTransaction(p1)

        15 -> SolanaModule.processSignAndSendTransaction(p1)

        16 -> WalletManager.authorize(p1 as MobileWalletAdapterClient, null)

        17 -> WalletManager.authorize(p1 as MobileWalletAdapterClient, null)

        18 -> configureLenientJson(p1 as JsonBuilder)

        else -> PasskeyAuthModule.parseVerifyResponse(p1)
    }
}
