/*
 * Composes the trade details panel: an optional position summary, then rows for price impact,
 * slippage, the fee rate with a breakdown note, and the network fee. For chains other than Mf a
 * risk notice follows. Every row is derived on each composition from the constructor values, the
 * current CoinState and the values of showWarning and priceRatio; the panel keeps no state of its
 * own.
 */
package app.trade

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.market.MarketFormatter
import app.market.Quote
import app.style.labelStyle
import app.theme.NeonTheme
import app.trade2.ChainType
import app.trade2.CoinState
import java.util.Locale

class TradeInfoContent(
    private val inputAmount: Double,
    private val outputAmount: Double,
    private val settings: CoinState,
    private val showWarning: MutableState<Boolean>,
    private val priceRatio: MutableState<Double?>,
    private val impactPct: Quote,
    private val usesGas: Boolean,
    private val gasSymbol: String,
) {
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        Column {
            // The summary appears only when both amounts are positive. The equality flag is true
            // only when the ratio is exactly 1.0, and a null ratio counts as false.
            if (inputAmount > 0.0 && outputAmount > 0.0) {
                val equals = priceRatio.value == 1.0
                showPositionSummary(settings, showWarning.value, inputAmount, outputAmount, equals)
            }
            Column(
                modifier = Modifier.padding(start = 4.dp, top = 10.dp, end = 4.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                val impact = impactPct.impactPct
                // A dash is shown when the input amount is not positive or no impact is known.
                val impactText = if (!(inputAmount <= 0.0) && impact != null) {
                    val prefix = if (settings.kind == ChainType.Mf) "" else "~"
                    // Negative impact is clamped to 0, and Mf chains drop the approximate sign.
                    // For example, 0.456 on another chain shows ~0.46%, and -0.2 shows ~0.00%.
                    prefix + String.format(Locale.US, "%.2f%%", impact.coerceAtLeast(0.0))
                } else {
                    "\u2013"
                }
                // Colour bands: below 1% is positive, 1% up to 5% is warning, 5% or more is
                // negative, and grey when unknown. For example, 3.2 gives warning.
                showLabelValue(
                    "Price impact",
                    impactText,
                    if (impact == null) NeonTheme.colors().textSecondary
                    else if (impact < 1.0) NeonTheme.colors().positive
                    else if (impact < 5.0) NeonTheme.colors().warning
                    else NeonTheme.colors().negative,
                )
                showLabelValue("Slippage", "Auto · 10%")
                val token = settings.token
                val kind = settings.kind
                // The label reads Trading fee except on non-Mf chains with no token set.
                val feeLabel = if (kind != ChainType.Mf && token == null) "Tokenlark fee" else "Trading fee"
                showLabelValue(feeLabel, MarketFormatter.formatFixed(settings.getFeeFactor(), 2) + "%")
                // The breakdown note is chosen in order: a set token wins, then non-Mf chains get
                // no note, then an Mf coin on the dbc engine, then any other Mf coin.
                val feeNote = if (token != null) {
                    "0.3% creator · 1.125% Tokenlark · 0.075% Doppler protocol"
                } else if (kind != ChainType.Mf) {
                    null
                } else if (settings.engine == "dbc") {
                    "0.3% creator · ~0.9% Tokenlark · 0.3% Meteora protocol"
                } else {
                    "0.95% Tokenlark · 0.30% creator"
                }
                if (feeNote != null) {
                    Text(
                        text = feeNote,
                        modifier = Modifier.fillMaxWidth(),
                        style = labelStyle(fontSize = 10.5.sp, color = NeonTheme.colors().textTertiary)
                            .copy(textAlign = TextAlign.End),
                    )
                }
                showLabelValue("Network fee", if (usesGas) "Gas, paid in $gasSymbol" else "~0.0001 SOL + priority")
            }
            if (settings.kind != ChainType.Mf) {
                Text(
                    text = "Not made or checked by Tokenlark. Meme coins can go to zero — only trade what you can afford to lose.",
                    modifier = Modifier.padding(top = 8.dp).fillMaxWidth(),
                    style = labelStyle(fontSize = 10.5.sp, color = NeonTheme.colors().textTertiary)
                        .copy(textAlign = TextAlign.Center, lineHeight = 14.sp),
                )
            }
        }
    }
}
