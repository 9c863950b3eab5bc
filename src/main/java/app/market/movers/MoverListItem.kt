/*
 * Draws one section header for a lazy list: the Top movers block when mode is 0, and the Trending
 * block for any other mode. Both branches follow the same flow. A spacer comes first, then a
 * SectionHeader fed the current sort key and expanded flag, then a window picker that is visible
 * only while expanded, and a closing spacer. Tapping the header flips expandedState, and that
 * recomposition shows or hides the picker. The select callback receives the section title as a
 * string.
 */
package app.market.movers

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.NeonTheme
import app.ui.Components

class MoverListItem(
    private val onSelect: (String) -> Unit,
    private val sortKey: MutableState<String>,
    private val expandedState: MutableState<Boolean>,
    private val pullState: MutableState<String>,
    private val mode: Int
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // Any mode other than 0, for example 1 or -1, takes the Trending branch.
        when (mode) {
            0 -> {
                Spacer(Modifier.height(22.dp))
                // The toggle lambda is remembered without keys, but it reads expandedState when it
                // is called, so it always flips the latest value.
                Components.SectionHeader(
                    "Top movers",
                    "bolt",
                    NeonTheme.colors().gold,
                    sortKey.value,
                    expandedState.value,
                    remember { { expandedState.value = !expandedState.value } },
                    remember(onSelect) { { onSelect("Movers") } }
                )
                AnimatedVisibility(expandedState.value) {
                    // The picker builder returns a function, which is applied here to the
                    // AnimatedVisibility scope; it shares the header's sortKey and expandedState
                    // holders.
                    moversWindowPicker(pullState, sortKey, expandedState)(this)
                }
                Spacer(Modifier.height(11.dp))
            }
            else -> {
                Spacer(Modifier.height(20.dp))
                Components.SectionHeader(
                    "Trending",
                    "fire",
                    NeonTheme.colors().fire,
                    sortKey.value,
                    expandedState.value,
                    remember { { expandedState.value = !expandedState.value } },
                    remember(onSelect) { { onSelect("Trending") } }
                )
                AnimatedVisibility(expandedState.value) {
                    trendingWindowPicker(pullState, sortKey, expandedState)(this)
                }
                // The footnote appears only when the Trending window key is exactly "1m". Any
                // other key shows nothing extra.
                if (sortKey.value == "1m") {
                    Text(
                        "1m = real trades in the last 60 s",
                        Modifier.padding(start = 4.dp, top = 6.dp),
                        style = Components.textStyle(11.5.sp, color = NeonTheme.colors().muted)
                    )
                }
                Spacer(Modifier.height(11.dp))
            }
        }
    }
}
