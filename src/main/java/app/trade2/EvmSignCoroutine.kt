/*
 * Sends a collectFees call for the coin's pool through the EVM signer and waits up to 90000 ms for
 * its receipt. It then logs analytics, dispatches code 19 with the result and reloads the coin. If
 * anything throws, it dispatches code 20 with the error.
 */
package app.trade2

import analytics.Analytics
import app.ui.DispatchLambda
import `fun`.beldara.app.data.EvmLaunch
import `fun`.beldara.app.data.EvmSign
import java.math.BigInteger

internal suspend fun evmSign(chain: EvmLaunch.LChain, coin: EvmLaunch.Coin, viewModel: CoinViewModel) {
    val result = kotlin.runCatching {
        val hash = EvmSign.signer.send(chain.id, chain.initializer, EvmLaunch.Abi.collectFees(coin.poolId), BigInteger.ZERO, null) as String
        EvmLaunch.receipt(viewModel.repository.httpClient, chain, hash, 90000L)
    }
    result.onSuccess { state ->
        if (state == true) Analytics.logSuccess() else Analytics.logFailure()
        viewModel.updateState(DispatchLambda(19, state))
        viewModel.loadEvmCoin()
    }
    result.onFailure { error ->
        Analytics.logFailure()
        viewModel.updateState(DispatchLambda(20, error))
    }
}
