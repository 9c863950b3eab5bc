/*
 * Draws one of six small Compose pieces of a token screen, chosen by caseIndex each time the
 * instance is invoked. The shared state holds a different type in each case: a CoinState for the
 * stats grid and the toast, a HomeState for the profile header, and a String for the two input
 * placeholders, while case 3 only hands state to its click action. Each case casts state.value
 * when it draws, so a value of the wrong type throws ClassCastException. Cases 4 and 5 also take a
 * composable lambda through invoke's parameter and draw it after the placeholder.
 */
package app.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.icons.tokenIcon
import app.market.MarketFormatter.formatCompactUsd
import app.profile.UserProfileHeaderSlot
import app.theme.NeonTheme
import app.trade2.CoinState
import app.trade2.HomeState
import app.ui.actions.StateActions
import app.ui.blocks.SemanticsBlocks
import java.util.Locale

/**
 * caseIndex stays fixed for an instance, but state is read during composition, so a change to its
 * value recomposes whichever piece reads it.
 */
class TokenPanelContent(
    val state: MutableState<Any?>,
    val caseIndex: Int,
) {
    @Composable
    private fun item0() {
        val coin = state.value as CoinState
        // The stat set depends on the token's chain kind
        val rows: List<Triple<String, String, String>> = when (coin.kind.ordinal) {
                // Every branch yields four rows that share market cap and 24h volume. Ordinal 1
                // shows bonding-curve progress to one decimal, so 42.37 becomes 42.4%, and a null
                // trader count shows as 0. Any ordinal not matched here shows liquidity and
                // holders, with holders grouped so that 12345 becomes 12,345, or an en dash when
                // holdersN is null.
                1 -> listOf(
                    Triple("Market cap", formatCompactUsd(coin.marketCap), "chart"),
                    Triple("Volume 24h", formatCompactUsd(coin.vol24h), "bolt"),
                    Triple("Bonding curve", String.format(Locale.US, "%.1f%%", coin.progress), "drop"),
                    Triple("Traders", (coin.traders ?: 0).toString(), "users"),
                )

                // Ordinal 3 replaces holders with the 24h transaction count and shows an en dash
                // when txns24h is null.
                3 -> listOf(
                    Triple("Market cap", formatCompactUsd(coin.marketCap), "chart"),
                    Triple("Volume 24h", formatCompactUsd(coin.vol24h), "bolt"),
                    Triple("Liquidity", formatCompactUsd(coin.liquidity), "drop"),
                    Triple(
                        "Txns 24h",
                        coin.txns24h?.let {
                            // Compact count: B / M / K suffixes above a thousand
                            val count = it.toInt().toDouble()
                            if (count.isFinite()) {
                                // The count is cut to a whole number first, and the thresholds are
                                // checked from largest to smallest so each count gets the biggest
                                // suffix it reaches: 2,500,000 gives 2.50M, 1,500 gives 1.5K and
                                // 999 gives 999.
                                when {
                                    count >= 1E09 -> String.format(Locale.US, "%.2fB", count / 1E09)
                                    count >= 1E06 -> String.format(Locale.US, "%.2fM", count / 1E06)
                                    count >= 1000.0 -> String.format(Locale.US, "%.1fK", count / 1000.0)
                                    else -> String.format(Locale.US, "%,.0f", count)
                                }
                            } else {
                                null
                            }
                        } ?: "–",
                        "users",
                    ),
                )

                else -> listOf(
                    Triple("Market cap", formatCompactUsd(coin.marketCap), "chart"),
                    Triple("Volume 24h", formatCompactUsd(coin.vol24h), "bolt"),
                    Triple("Liquidity", formatCompactUsd(coin.liquidity), "drop"),
                    Triple("Holders", coin.holdersN?.let { String.format(Locale.US, "%,d", it.toInt()) } ?: "–", "users"),
                )
            }
        Column(
            Modifier.padding(top = 12.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // chunked(2) makes one line of cards per pair of rows, so the four rows of any branch
            // become a two-by-two grid.
            for (chunk in rows.chunked(2)) {
                Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                    for ((label, value, icon) in chunk) {
                        // weight(1f) splits each line evenly between its cards. panel(18) comes
                        // before padding in the chain, so the padding sits inside the panel.
                        Column(Modifier.weight(1f).panel(18).padding(horizontal = 14.dp, vertical = 12.dp)) {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                tokenIcon(icon, 15.dp, NeonTheme.colors().textMuted)
                                Spacer(Modifier.width(6.dp))
                                Text(label, style = bodyStyle(12.5.sp, color = NeonTheme.colors().textMuted))
                            }
                            // Only the Market cap card takes its colour from mcapColor, and it is
                            // picked out by its label text, so renaming that label also drops the
                            // colouring.
                            val valueColor = if (label == "Market cap") {
                                mcapColor(coin.marketCap, NeonTheme.colors().textPrimary)
                            } else {
                                NeonTheme.colors().textPrimary
                            }
                            // maxLines = 1 keeps a long formatted value on a single line inside
                            // its card.
                            Text(
                                value,
                                Modifier.padding(top = 6.dp),
                                maxLines = 1,
                                style = textStyle(19.sp, color = valueColor, letterSpacing = (-0.5).sp),
                            )
                        }
                    }
                }
            }
        }
    }

    @Composable
    private fun alertContent() {
        val coin = state.value as CoinState
        // Nothing is drawn while toast is null. Otherwise the pair is split into a success flag
        // and a message.
        coin.toast?.let { (message, isSuccess) -> showToast(isSuccess, message) }
    }

    /**
     * Shows the profile header for the home state's official value, so state must hold a HomeState
     * here.
     */
    @Composable
    private fun item2() {
        val home = state.value as HomeState
        UserProfileHeaderSlot(home.official)
    }

    @Composable
    private fun item3() {
        // remember keeps the semantics block, interaction source and click handler as the same
        // instances across recompositions instead of building new ones on every pass.
        val semanticsBlock = remember { SemanticsBlocks(20) }
        val interactionSource = remember { MutableInteractionSource() }
        val onClick = remember { StateActions(state, 27) }
        // indication = null removes any visual press feedback while the text stays clickable, and
        // a click runs the StateActions built from the shared state.
        Text(
            "SampleApp 7.7.8",
            Modifier.fillMaxWidth()
                .semantics(mergeDescendants = false, properties = semanticsBlock)
                .clickable(interactionSource = interactionSource, indication = null, onClick = onClick),
            style = textStyle(12.sp, FontWeight.Medium, color = NeonTheme.colors().textFaint)
                .copy(textAlign = TextAlign.Center),
        )
    }

    /**
     * Draws the placeholder only while the String in state is empty and then always draws inner,
     * so the placeholder is shown together with the field content rather than in place of it.
     */
    @Composable
    private fun inner4(inner: @Composable () -> Unit) {
        if ((state.value as String).isEmpty()) {
            Text("abc1234", style = textStyle(13.sp, color = NeonTheme.colors().placeholder))
        }
        inner()
    }

    /**
     * Works the same way as inner4, but uses an example-post placeholder and the body text style.
     */
    @Composable
    private fun inner5(inner: @Composable () -> Unit) {
        if ((state.value as String).isEmpty()) {
            Text("https://x.com/name/status/…", style = bodyStyle(13.5.sp, color = NeonTheme.colors().placeholder))
        }
        inner()
    }

    /**
     * p1 is read only in cases 4 and 5, where it must be a composable lambda. Any index above 4,
     * and any negative one, falls through to inner5.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke(p1: Any?) {
        when (caseIndex) {
            0 -> item0()
            1 -> alertContent()
            2 -> item2()
            3 -> item3()
            4 -> inner4(p1 as @Composable () -> Unit)
            else -> inner5(p1 as @Composable () -> Unit)
        }
    }
}
