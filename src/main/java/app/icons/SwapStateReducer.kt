package app.icons

import app.trade2.BuildInfo
import app.trade2.CoinState
import app.trade2.TradeStatus
import `fun`.beldara.app.data.PaySol

/** A failed EVM swap (kind 2): the trade goes idle and the wallet's error shows in the chain's words. */
class SwapStateReducer(private val message: String, private val chainName: String, private val kind: Int) : (CoinState) -> CoinState {
    override fun invoke(s: CoinState): CoinState = s.copy(stage = BuildInfo.Idle, tradeStatus = TradeStatus.Idle, err = PaySol.walletErr(message, chainName))
}
