/*
 * Performs a buy or sell swap for a coin and reports the outcome through the view model's state
 * and analytics. Coins with an mfEvm launch go through swapEvm. Other coins get a quote, an
 * optional token approval that is waited for on-chain, and then a wallet-sent transaction whose
 * receipt decides success.
 */
package app.trade2

import app.analytics.Analytics
import `fun`.beldara.app.data.EvmChains
import `fun`.beldara.app.data.EvmLaunch
import `fun`.beldara.app.data.evmQuote
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.async
import kotlinx.coroutines.CancellationException
import java.math.BigDecimal
import java.math.BigInteger
import kotlinx.coroutines.delay
import app.icons.SwapStateReducer
import app.auth.flows.WalletBridge

internal suspend fun swapCoroutine(
    coin: CoinState,
    isBuy: Boolean,
    vm: CoinViewModel,
    chain: String,
    token: String,
    usd: Double,
    sender: String,
    chainId: Int,
    onSuccess: () -> Unit,
    onEvmClosed: () -> Unit
) {
    // Each branch yields a Boolean success, and any thrown error, including the two
    // IllegalStateException messages below, lands in onFailure.
    runCatching {
        val launchCoin = coin.mfEvm
        if (launchCoin != null) {
            vm.swapEvm(launchCoin, isBuy, usd, sender)
        } else {
            val repo = vm.repository
            // Buys use a fixed 18 decimals, while sells look up the token's decimals on the chain.
            val decimals = if (isBuy) 18 else EvmChains.decimals(repo.httpClient, chain, token)
            // Converts the dollar figure to base units and drops any fraction, so usd 1.5 with 18
            // decimals gives 1500000000000000000.
            val amountRaw = BigDecimal.valueOf(usd).movePointRight(decimals).toBigInteger().toString()
            val side = if (isBuy) "buy" else "sell"
            var quote = repo.evmQuote(chain, side, token, amountRaw, sender)
            // An approval is needed only when the quote carries an allowance spender that starts
            // with 0x.
            val spender = quote.optJSONObject("issues")?.optJSONObject("allowance")?.optString("spender")?.takeIf { it.startsWith("0x") }
            if (spender != null) {
                vm.updateState(StateReducer(25))
                // Both arguments are left-padded to 64 hex digits, the 32-byte ABI word, and the
                // approved amount equals the swap amount.
                val cleanSpender = spender.removePrefix("0x").lowercase().padStart(64, '0')
                val amountHex = BigInteger(amountRaw).toString(16).padStart(64, '0')
                // ERC-20 approve(address,uint256) calldata
                val data = "0x095ea7b3" + cleanSpender + amountHex
                val approvalHash = WalletBridge.sendTransaction(chainId, token, data, BigInteger.ZERO, null)
                vm.updateState(StateReducer(26))
                // Waits up to 60000 ms, and a false or null receipt aborts before any swap is
                // sent.
                if (EvmChains.receipt(repo.httpClient, chain, approvalHash, 60000L) != true) {
                    throw IllegalStateException("Approval didn't confirm. Nothing was swapped.")
                }
                vm.updateState(StateReducer(27))
                // The quote is fetched again after approval, with the same side.
                quote = repo.evmQuote(chain, side, token, amountRaw, sender)
            }
            val tx = quote.getJSONObject("transaction")
            vm.updateState(StateReducer(28))
            val hash = vm.awaitWallet(vm.viewModelScope.async { GasEstimateContinuation(chainId, tx)!! }) as String
            vm.updateState(StateReducer(29))
            val receipt = EvmChains.receipt(repo.httpClient, chain, hash)
            if (receipt == false) {
                throw IllegalStateException("The swap reverted on-chain (price moved). Only gas was spent.")
            }
            // A null receipt is reported as an unsuccessful swap rather than as an error.
            receipt == true
        }
    }.onSuccess { success ->
        if (success) {
            if (isBuy) Analytics.buySucceeded() else Analytics.sellSucceeded()
        } else {
            Analytics.swapFailed()
        }
        vm.updateState(TradeResultInvoker(success, coin, isBuy, 0))
        onSuccess()
        delay(1500L)
        vm.reloadAfterSwap()
    }.onFailure { err ->
        if (err is CancellationException) throw err
        // An EVM_CLOSED error is not counted as a failed swap, so it sends no analytics event and
        // sets no error message, and only onEvmClosed runs.
        if (err.message == "EVM_CLOSED") {
            vm.updateState(WalletStateUpdater(0) as (CoinState) -> CoinState)
            onEvmClosed()
        } else {
            Analytics.swapFailed()
            val msg = err.message ?: ""
            val chainName = EvmLaunch.chain(chain)?.name ?: chain.replaceFirstChar { it.uppercase() }
            vm.updateState(SwapStateReducer(msg, chainName, 2))
        }
    }
}
