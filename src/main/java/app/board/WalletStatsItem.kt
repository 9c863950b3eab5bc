package app.board

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.market.MarketFormatter
import app.theme.NeonTheme
import java.util.Locale

/**
 * Composable body for one lazy-list item showing net worth, SOL balance and PnL. All three rows
 * read walletState, so any change to it recomposes this item.
 */
class WalletStatsItem(private val netWorth: Double, private val walletState: MutableState<UserState>) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(item: LazyItemScope, composer: Composer, flags: Int) {
        // Skip recomposition when nothing this item reads has changed
        if ((flags and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            Column(modifier = Modifier, verticalArrangement = Arrangement.spacedBy(10.dp), horizontalAlignment = Alignment.Start) {
                // Net worth shows "…" while the SOL balance is still null, even though netWorth is
                // always a number.
                SectionHeader("Net worth", if (walletState.value.sol == null) "…" else MarketFormatter.formatCompactUsd(netWorth), e0.V_2.b(1.0f), 0L, composer, 6, 8)
                // Locale.US keeps the decimal separator a dot, with three places.
                SectionHeader("SOL", if (walletState.value.sol != null) String.format(Locale.US, "%.3f", walletState.value.sol) else "…", e0.V_2.b(1.0f), 0L, composer, 6, 8)
                val pnl0: Double? = walletState.value.pnl
                // PnL is converted with solUsd before formatting. For example, pnl 0.5 with solUsd
                // 150 formats 75. Only values of zero or above get an explicit "+".
                val pnlStr: String = if (pnl0 != null) ((if ((pnl0 >= 0.0)) "+" else "") +
                        MarketFormatter.formatCompactUsd((pnl0 * walletState.value.solUsd))) else "–"
                val v: Double? = walletState.value.pnl
                // The colour follows the sign of pnl: up for zero or above, down below zero, muted
                // while pnl is null.
                SectionHeader("PnL · MF", pnlStr, e0.V_2.b(1.0f), if (v != null) (if ((v >= 0.0)) NeonTheme.colors.up else NeonTheme.colors.down) else NeonTheme.colors.muted, composer, 6, 0)
            }
        }
    }
}
