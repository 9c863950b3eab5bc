/*
 * Submits a buy or sell for the current coin, using the EVM swap path or the other trade path
 * based on the chain kind in amountState. Each path builds an error callback, updates view-model
 * state through SemanticsTagSetter, then launches the trade in the view model's scope.
 */
package app.ui

import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import app.auth.flows.WalletSession
import app.autolaunch.SemanticsTagSetter
import app.trade2.ChainType
import app.trade2.CoinState
import app.trade2.CoinViewModel
import app.trade2.swapCoroutine
import app.trade2.TradeExecutor
import app.ui.compose.ToggleAction
import `fun`.beldara.app.data.EvmChains
import `fun`.beldara.app.data.EvmLaunch
import `fun`.beldara.app.data.EvmSign
import kotlinx.coroutines.launch

class SubmitTradeAction(
  private val launcher: CoinViewModel,
  private val amountState: MutableState<CoinState>,
  private val sideState: MutableState<Any?>,
) : (Boolean, String, Double, Double) -> Unit {
  override operator fun invoke(buy: Boolean, amt: String, slipPct: Double, prioritySol: Double) {
    val state = amountState.value
    val isEvm = state.kind == ChainType.Evm
    if (isEvm) {
      // A non-numeric amount becomes 0.0 instead of stopping the trade.
      val wei  = amt.toDoubleOrNull() ?: 0.0
      val onErr = ToggleAction(sideState, 2)
      val onDone = TradeDoneAction(launcher, sideState, amountState, 0)
      // This shadows the outer state, so the rest of the EVM path reads the view model's ui state,
      // not amountState.
      val state = launcher.uiState.value
      val from = EvmSign.signer.address()
      if (from == null) return
      val token = state.address ?: return
      // The chain id comes from CHAIN_ID first, then from EvmLaunch's lookup; if neither has it,
      // nothing is submitted.
      val id = EvmChains.CHAIN_ID[state.chain] ?: EvmLaunch.chain(state.chain)?.id ?: return
      // This runs only after the signer, token and chain id have all resolved, so an early return
      // leaves state unchanged.
      launcher.updateState(SemanticsTagSetter(28) as (CoinState) -> CoinState)
      launcher.viewModelScope.launch { swapCoroutine(state, buy, launcher, state.chain, token, wei, from, id, onErr, onDone) }
    } else {
      val onErr = ToggleAction(sideState, 3)
      val mc = WalletSession.address.value ?: return
      val timeout = launcher.uiState.value.symbol
      val m = if (buy) "buy" else "sell"
      launcher.updateState(SemanticsTagSetter(29) as (CoinState) -> CoinState)
      launcher.viewModelScope.launch(block = TradeExecutor(launcher, m, mc, amt, buy, slipPct, prioritySol, onErr, timeout))
    }
  }
}
