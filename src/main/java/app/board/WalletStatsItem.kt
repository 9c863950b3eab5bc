package app.board

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.market.MarketFormatter
import app.theme.NeonTheme
import app.ui.compose.runComposable
import java.util.Locale

/**
 * Composable body for one lazy-list item showing net worth, SOL balance and PnL side by side. All
 * three read walletState, so any change to it recomposes this item.
 */
class WalletStatsItem(private val netWorth: Double, private val walletState: State<UserState>) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(item: LazyItemScope, composer: Composer, flags: Int) {
        // Skip recomposition when nothing this item reads has changed
        if ((flags and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Each figure takes an equal share of the width.
            runComposable(composer, 0) { Row(modifier = Modifier, horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
                // Net worth shows "…" while the SOL balance is still null, even though netWorth is
                // always a number.
                SectionHeader("Net worth", if (walletState.value.sol == null) "…" else MarketFormatter.formatCompactUsd(netWorth), Modifier.weight(1.0f))
                // Locale.US keeps the decimal separator a dot, with three places.
                SectionHeader("SOL", if (walletState.value.sol != null) String.format(Locale.US, "%.3f", walletState.value.sol) else "…", Modifier.weight(1.0f))
                val pnl0: Double? = walletState.value.pnl
                // PnL is converted with solUsd before formatting. For example, pnl 0.5 with solUsd
                // 150 formats 75. Only values of zero or above get an explicit "+".
                val pnlStr: String = if (pnl0 != null) ((if ((pnl0 >= 0.0)) "+" else "") +
                        MarketFormatter.formatCompactUsd((pnl0 * walletState.value.solUsd))) else "–"
                val v: Double? = walletState.value.pnl
                // The colour follows the sign of pnl: up for zero or above, down below zero, muted
                // while pnl is null.
                SectionHeader("PnL · MF", pnlStr, Modifier.weight(1.0f), if (v != null) (if ((v >= 0.0)) NeonTheme.colors.up else NeonTheme.colors.down) else NeonTheme.colors.muted)
            } }
        }
    }
}
