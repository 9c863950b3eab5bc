package app.trade

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.market.MarketFormatter
import app.menu.QbUpdateAction
import app.theme.NeonTheme
import app.trade2.BuildInfo
import app.trade2.ChainType
import app.trade2.CoinState
import app.trade2.CoinViewModel
import app.ui.Components
import app.ui.PrimaryButton
import app.ui.SlideButton
import app.ui.SubmitTradeAction
import app.ui.TradeFormUpdater
import app.ui.bodyStyle
import app.ui.compose.ToggleAction
import app.ui.titleStyle
import app.wallet.showModalSheet
import app.wallet.labeledInput
import `fun`.beldara.app.data.EvmChains
import `fun`.beldara.app.data.Prefs

/** The coin page's trade entry: Buy and Sell open the trade sheet, whose slide submits the trade. */
object TradeScreens {
    @Composable
    @JvmStatic
    fun TradeBar(vm: CoinViewModel, coin: CoinState) {
        // "buy" or "sell" while the sheet is open; null closes it.
        val side = remember { mutableStateOf<Any?>(null) }
        val shown = remember { mutableStateOf(coin) }
        shown.value = coin
        val amount = remember { mutableStateOf("") }
        // Routes with ?quick= open the sheet once the coin has loaded.
        val pending = remember { mutableStateOf(false) }
        val preset = remember { mutableStateOf<Number>(Prefs.qbSol.value) }
        val quick = remember { mutableStateOf<Double?>(null) }
        val buyMode = remember { mutableStateOf(false) }
        LaunchedEffect(coin.kind) {
            TradeFormUpdater(vm, pending, shown, preset, quick, buyMode)(this)
            if (pending.value) {
                // The preset in the native coin, as the number it is; paying in USD, in dollars at its price.
                quick.value?.let { amount.value = if (Prefs.payUsd.value && shown.value.nativeUsd > 0.0) MarketFormatter.formatFixed(it * shown.value.nativeUsd, 2) else MarketFormatter.formatSignificant(it, 4) }
                side.value = if (buyMode.value) "buy" else "sell"
            }
        }
        Row(Modifier.fillMaxWidth().padding(16.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            PrimaryButton("Buy", Modifier.weight(1f)) { side.value = "buy" }
            PrimaryButton("Sell", Modifier.weight(1f)) { side.value = "sell" }
        }
        if (side.value == null) return
        showModalSheet(onDismiss = ToggleAction(side, 2)) { TradeSheetBody(vm, shown, side, amount) }
    }

    /** Amount, what it gets at the coin's price, and "Slide to buy" / "Slide to sell". */
    @Composable
    private fun TradeSheetBody(vm: CoinViewModel, shown: MutableState<CoinState>, side: MutableState<Any?>, amount: MutableState<String>) {
        val coin = shown.value
        val buy = side.value == "buy"
        val usdOn by Prefs.payUsd.collectAsState()
        // Paying in USD, a buy's amount is dollars: it spends them over the native coin's USD price.
        val usd = buy && usdOn && coin.nativeUsd > 0.0
        val value = (amount.value.toDoubleOrNull() ?: 0.0).let { if (usd) it / coin.nativeUsd else it }
        // A buy spends the native coin for tokens, a sell the reverse, both at the price on the page.
        val received = if (coin.priceInNative <= 0.0) 0.0 else if (buy) value / coin.priceInNative else value * coin.priceInNative
        val busy = coin.stage != BuildInfo.Idle && coin.stage != BuildInfo.Done
        // An EVM coin can also be paid for with SOL, or sold back to SOL (the PaySol flows).
        val viaSol = remember { mutableStateOf(false) }
        // An EVM coin trades against its chain's native coin.
        val native = if (coin.kind == ChainType.Evm) EvmChains.chain(coin.chain)?.native ?: "ETH" else "SOL"
        Column(Modifier.fillMaxWidth().padding(horizontal = 22.dp, vertical = 8.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Text((if (buy) "Buy $" else "Sell $") + coin.symbol, style = titleStyle(22.sp))
            if (coin.kind == ChainType.Evm) {
                val chain = EvmChains.chain(coin.chain)
                val chainName = chain?.name ?: coin.chain
                if (buy) ChainPicker(viaSol.value, chain?.native ?: "ETH", chainName, !busy) { viaSol.value = it }
                else ReceiveChainPicker(viaSol.value, chain?.native ?: "ETH", chainName, !busy) { viaSol.value = it }
                if (viaSol.value) {
                    if (buy) BuyFlow(coin, {}, ToggleAction(side, 2), null) else SellFlow(coin, {}, ToggleAction(side, 2), null)
                    return@Column
                }
            }
            labeledInput(if (buy) "You pay (${if (usd) "USD" else native})" else "You sell (${coin.symbol})", amount.value, Modifier.fillMaxWidth()) { amount.value = it.trim() }
            Text("≈ " + MarketFormatter.formatSignificant(received, 4) + " " + (if (buy) coin.symbol else native),
                style = bodyStyle(14.sp, color = NeonTheme.colors.muted))
            if (buy) {
                // The switch converts the amount to the other unit; a running trade refuses it (its isFree).
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("Pay in USD", Modifier.weight(1f), style = bodyStyle(14.sp))
                    Components.Toggle(usd) { PayUsdToggleAction(coin.nativeUsd, busy, value, mutableStateOf(buy), mutableStateOf(usdOn), amount, mutableStateOf(null))() }
                }
                // The quick-buy preset the lists' Buy buttons open this sheet with: its unit, then its amount.
                val unit by Prefs.qbUnit.collectAsState()
                val sol by Prefs.qbSol.collectAsState()
                val dollars by Prefs.qbUsd.collectAsState()
                Text("Quick buy amount", style = bodyStyle(13.sp, color = NeonTheme.colors.muted))
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    listOf("sol" to "In SOL", "usd" to "In USD").forEach { (u, l) -> Components.Chip(l, unit == u, Modifier.weight(1f)) { Prefs.setQbUnit(u) } }
                }
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    if (unit == "usd") listOf(1.0, 5.0, 10.0, 25.0, 50.0).forEach { v -> Components.Chip("\$${v.toInt()}", Math.abs(dollars - v) < 1e-6, Modifier.weight(1f)) { QbUpdateAction(v, 0)() } }
                    else listOf(0.01, 0.05, 0.1, 0.25, 0.5).forEach { v -> Components.Chip(v.toString(), Math.abs(sol - v) < 1e-6, Modifier.weight(1f)) { QbUpdateAction(v, 1)() } }
                }
            }
            coin.err?.let { Text(it, style = bodyStyle(13.sp, color = NeonTheme.colors.down)) }
            SlideButton(if (buy) "Slide to buy" else "Slide to sell", Modifier.fillMaxWidth(), enabled = value > 0.0, busy = busy, busyText = coin.stage.name) {
                SubmitTradeAction(vm, shown, side)(buy, if (usd) value.toString() else amount.value, if (buy) received else value, if (buy) value else received)
            }
        }
    }
}
