/*
 * Draws one fixed piece of board UI per kind: an empty-state panel, a spacer, a section title or a
 * fee note. It is invoked like a composable lambda that takes a scope, a composer and change
 * flags. Each instance holds only its kind, so the shared instances in the companion object can be
 * reused by any list. Every branch runs the same skip test on the flags before drawing. Kinds
 * outside 0 to 12 fall through to the no-public-calls panel.
 */
package app.board

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.NeonTheme
import app.ui.Components
import app.ui.compose.runComposable

/**
 * Implements a three-argument function type, so an instance can go wherever a lambda over scope,
 * composer and flags is expected. Kind is fixed at construction and decides the whole output.
 */
class WatchlistRoute(val kind: Int) : (Any?, Any?, Any?) -> Any {
    /**
     * scope is never read. composerArg must be a Composer and flagsArg a Number, or the casts throw
     * ClassCastException before any kind is looked at.
     */
    override fun invoke(scope: Any?, composerArg: Any?, flagsArg: Any?): Any {
        val composer = composerArg as Composer
        // Only bits 1 and 16 of this int are read below. A Long or Double flag is narrowed by
        // toInt first.
        val changed = (flagsArg as Number).toInt()
        // Branches match by value, so the order in which kinds appear, with 8 listed between 2 and
        // 3, has no effect.
        when (kind) {
            0 -> {
                // The skip path is taken only when bit 16 of changed is set, bit 1 is clear and the
                // composer is skipping. For example, changed 16 gives 16 and 17 = 16, so skipping is
                // consulted. Changed 0, 1 or 17 always draws.
                if (((changed and 17) == 16) && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Passes null for the last three EmptyState arguments, unlike PairsStateItems,
                    // which passes a label and a handler. This panel therefore gets no modifier,
                    // action label or handler.
                    runComposable(composer, 0) { Components.EmptyState(
                        "chat",
                        "No calls yet",
                        "Calls show up here as soon as someone makes one.",
                        null,
                        null,
                        null
                    ) }
                }
            }
            // Same empty-state call as kind 0, with the medal icon name and the ranking texts.
            1 -> {
                if (((changed and 17) == 16) && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    runComposable(composer, 0) { Components.EmptyState(
                        "medal",
                        "No callers yet",
                        "Rankings appear after the first calls.",
                        null,
                        null,
                        null
                    ) }
                }
            }
            // Kinds 2, 3 and 9 are the only ones that call Components.Spacer. They pass 8 and 0, 8
            // and 34, and 5 and 0 respectively.
            2 -> {
                if (((changed and 17) == 16) && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    runComposable(composer, 0) { Components.Spacer(
                        8f,
                        0.0f
                    ) }
                }
            }
            // Kind 8 uses the pulse icon name, with the same three trailing nulls as the other
            // empty panels in this class.
            8 -> {
                if (((changed and 17) == 16) && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    runComposable(composer, 0) { Components.EmptyState(
                        "pulse",
                        "All quiet",
                        "New Kings of the hill, graduations, fired price alerts and big moves on your watchlist show up here.",
                        null,
                        null,
                        null
                    ) }
                }
            }
            // Differs from kind 2 only in the second Spacer value, 34f instead of 0.0f.
            3 -> {
                if (((changed and 17) == 16) && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    runComposable(composer, 0) { Components.Spacer(
                        8f,
                        34f
                    ) }
                }
            }
            4 -> {
                if (((changed and 17) == 16) && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Kinds 4, 5, 7, 10 and 6 all use this call and the same title style. Only the
                    // title and the padding differ. Kinds 4, 5 and 10 pad 4 start, 6 top. Kind 7
                    // pads 4 start, 8 top. Kind 6 pads the start only.
                    runComposable(composer, 0) { Text(
                        "Coins created",
                        Modifier.padding(start = 4.dp, top = 6.dp),
                        style = Components.titleStyle(16.sp)
                    ) }
                }
            }
            5 -> {
                if (((changed and 17) == 16) && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    runComposable(composer, 0) { Text(
                        "Holdings",
                        Modifier.padding(start = 4.dp, top = 6.dp),
                        style = Components.titleStyle(16.sp)
                    ) }
                }
            }
            // With no top padding, this title sits 6dp closer to the item above than the kind 4, 5
            // and 10 titles do.
            6 -> {
                if (((changed and 17) == 16) && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    runComposable(composer, 0) { Text(
                        "Price alerts",
                        Modifier.padding(start = 4.dp),
                        style = Components.titleStyle(16.sp)
                    ) }
                }
            }
            // Kind 7 has the largest top padding here, 8dp, so its block is 2dp taller than kinds
            // 4, 5 and 10 for the same text height.
            7 -> {
                if (((changed and 17) == 16) && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    runComposable(composer, 0) { Text(
                        "Activity",
                        Modifier.padding(start = 4.dp, top = 8.dp),
                        style = Components.titleStyle(16.sp)
                    ) }
                }
            }
            // Passes 5f first where kinds 2 and 3 pass 8f, and 0.0f second like kind 2.
            9 -> {
                if (((changed and 17) == 16) && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    runComposable(composer, 0) { Components.Spacer(
                        5f,
                        0.0f
                    ) }
                }
            }
            // Repeats the kind 4 layout exactly, with the Claimable label.
            10 -> {
                if (((changed and 17) == 16) && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    runComposable(composer, 0) { Text(
                        "Claimable",
                        Modifier.padding(start = 4.dp, top = 6.dp),
                        style = Components.titleStyle(16.sp)
                    ) }
                }
            }
            11 -> {
                if (((changed and 17) == 16) && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Uses the star icon name. Like every other EmptyState call in this class, it
                    // passes no modifier, action label or handler.
                    runComposable(composer, 0) { Components.EmptyState(
                        "star",
                        "No creator fees yet",
                        "Launch a coin, or link X to see coins launched for your X account.",
                        null,
                        null,
                        null
                    ) }
                }
            }
            12 -> {
                if (((changed and 17) == 16) && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // This is the only text that builds its style through Components.textStyle, with
                    // NeonTheme.colors.textMuted, instead of the title style. It also pads
                    // horizontally rather than at the start and top.
                    runComposable(composer, 0) { Text(
                        "Paid straight from each coin's pool to your wallet. You only pay the network fee.",
                        Modifier.padding(horizontal = 4.dp),
                        style = Components.textStyle(11.5.sp, color = NeonTheme.colors.textMuted)
                    ) }
                }
            }
            else -> {
                // Reached by kind 13 from emptyCallsDefault and by any negative kind or kind above
                // 12, all of which draw the same no-public-calls panel.
                if (((changed and 17) == 16) && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Shares the chat icon name with kind 0, but its title and body text differ
                    // from kind 0's.
                    runComposable(composer, 0) { Components.EmptyState(
                        "chat",
                        "No calls",
                        "This caller hasn't made a public call yet.",
                        null,
                        null,
                        null
                    ) }
                }
            }
        }
        // Every kind returns Unit, including the skip path.
        return Unit
    }

    /**
     * Holds one shared instance per kind. Each holds nothing but its kind, so one object can serve
     * every call site.
     */
    companion object {
        val emptyCalls = WatchlistRoute(0)
        val emptyCallers = WatchlistRoute(1)
        val spacerSmall = WatchlistRoute(2)
        val spacerLarge = WatchlistRoute(3)
        val headerCoinsCreated = WatchlistRoute(4)
        val headerHoldings = WatchlistRoute(5)
        val headerPriceAlerts = WatchlistRoute(6)
        val headerActivity = WatchlistRoute(7)
        val emptyPulse = WatchlistRoute(8)
        val spacerMedium = WatchlistRoute(9)
        val headerClaimable = WatchlistRoute(10)
        val emptyCreatorFees = WatchlistRoute(11)
        val feeNote = WatchlistRoute(12)
        /**
         * Kind 13 has no branch of its own, so this instance draws the else panel. Any kind above
         * 12 would look the same.
         */
        val emptyCallsDefault = WatchlistRoute(13)
    }
}
