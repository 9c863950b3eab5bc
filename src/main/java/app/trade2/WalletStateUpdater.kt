package app.trade2

import app.auth.flows.WalletManager
import com.gartatra.sdk.android.Chains.Solana.SolanaModule
import com.gartatra.sdk.android.Models.a
import com.gartatra.sdk.android.Module.Auth.PasskeyAuthModule
import com.solana.mobilewalletadapter.clientlib.protocol.MobileWalletAdapterClient
import app.json.h_2

/**
 * Bundles several state reducers and wallet callbacks; [index] selects which one runs.
 */
class WalletStateUpdater(
    val index: Int,
) : Function1<Any?, Any?> {
    /**
     * Indices 0–13 expect a CoinState and throw ClassCastException otherwise; any index not
     * listed, including negatives, runs the final branch.
     */
    override fun invoke(p1: Any?): Any? = when (index) {
        0 -> (p1 as CoinState).copy(walletAction = WalletActionMode.Idle)

        1 -> (p1 as CoinState).copy(sheetOpen = false)

        2 -> (p1 as CoinState).copy(sheetOpen = false)

        3 -> (p1 as CoinState).copy(message = null)

        4 -> (p1 as CoinState).copy(needsRefresh = true)

        5 -> {
            val state = p1 as CoinState
            // Null items become an empty list, so visibleItems is never null here.
            state.copy(visibleItems = state.items ?: emptyList())
        }

        6 -> {
            val state = p1 as CoinState
            state.copy(visibleItems = state.items ?: emptyList())
        }

        7 -> (p1 as CoinState).copy(visibleItems = emptyList())

        // The timestamp is wall-clock time taken when this reducer runs, not when it was created.
        8 -> (p1 as CoinState).copy(
            phase = 2,
            phaseChangedAtMs = System.currentTimeMillis(),
        )

        9 -> (p1 as CoinState).copy(busy = true)

        10 -> (p1 as CoinState).copy(busy = false)

        11 -> (p1 as CoinState).copy(pendingRequest = null)

        12 -> (p1 as CoinState).copy(walletAction = WalletActionMode.Sign)

        13 -> (p1 as CoinState).copy(walletAction = WalletActionMode.Send)

        14 -> SolanaModule.b(p1)

        15 -> SolanaModule.a(p1)

        16 -> WalletManager.withClient(p1 as MobileWalletAdapterClient, null)

        17 -> WalletManager.withClient(p1 as MobileWalletAdapterClient, null)

        18 -> a(p1 as h_2)

        else -> PasskeyAuthModule.a(p1)
    }
}
