/*
 * Maps an integer kind to one fixed single-argument action. Most kinds set a constant test tag on
 * a semantics receiver. Kinds 13, 16, 19 and 27 return an item's id, kind 24 prefixes a string
 * with "@", and kind 10 draws a line. Each branch casts its argument to the type it expects, so a
 * mismatched argument throws ClassCastException.
 */
package app.market2

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.dp
import app.autolaunch.GameInfo
import app.theme.NeonTheme

/** Test tags, list keys and a dashed guide line, picked by [kind]. */
class SemanticsTagger(val kind: Int) : (Any?) -> Any? {
    /**
     * kind is fixed when the object is built, so an instance always performs the same action.
     */
    override fun invoke(arg: Any?): Any? {
        // Any kind not listed, including negatives and values above 28, falls to the last branch
        // and sets the "game-featured-hodl" tag.
        when (kind) {
            0 -> (arg as SemanticsPropertyReceiver).testTag = "invite-code-input"
            1 -> (arg as SemanticsPropertyReceiver).testTag = "invite-accept-btn"
            2 -> (arg as SemanticsPropertyReceiver).testTag = "x-post-fill"
            3 -> (arg as SemanticsPropertyReceiver).testTag = "create-options"
            4 -> (arg as SemanticsPropertyReceiver).testTag = "rewards-card"
            5 -> (arg as SemanticsPropertyReceiver).testTag = "coin-tg"
            6 -> (arg as SemanticsPropertyReceiver).testTag = "trade-tg"
            7 -> (arg as SemanticsPropertyReceiver).testTag = "achievements-screen"
            8 -> (arg as SemanticsPropertyReceiver).testTag = "live-now"
            9 -> (arg as SemanticsPropertyReceiver).testTag = "start-chart"
            10 -> {
                val scope = arg as DrawScope
                with(scope) {
                    // Dashed line across the canvas at 55% of its height
                    val y = size.height * 0.55f
                    // Stroke width and dash lengths are given in dp and converted to pixels with
                    // this scope's density: a 2 dp stroke with 10 dp dashes and 7 dp gaps. On a
                    // canvas 400 px tall, the line sits at y = 220.
                    drawLine(
                        NeonTheme.colors().accent.copy(alpha = 0.85f),
                        Offset(0f, y),
                        Offset(size.width, y),
                        strokeWidth = 2.dp.toPx(),
                        pathEffect = PathEffect.dashPathEffect(floatArrayOf(10.dp.toPx(), 7.dp.toPx())),
                    )
                }
            }
            11 -> (arg as SemanticsPropertyReceiver).testTag = "team-badge"
            12 -> (arg as SemanticsPropertyReceiver).testTag = "livestream"
            13 -> return (arg as CoinInfo).id
            14 -> (arg as SemanticsPropertyReceiver).testTag = "room-tab"
            15 -> (arg as SemanticsPropertyReceiver).testTag = "safety-score"
            16 -> return (arg as DoneLogMessage).id
            17 -> (arg as SemanticsPropertyReceiver).testTag = "locked-coins"
            18 -> (arg as SemanticsPropertyReceiver).testTag = "frame-picker"
            19 -> return (arg as ProfileFrame).id
            20 -> (arg as SemanticsPropertyReceiver).testTag = "invite-link"
            21 -> (arg as SemanticsPropertyReceiver).testTag = "invite-copy"
            22 -> (arg as SemanticsPropertyReceiver).testTag = "invite-share"
            23 -> (arg as SemanticsPropertyReceiver).testTag = "invite-admin-note"
            // "abc" becomes "@abc".
            24 -> return "@" + (arg as String)
            25 -> (arg as SemanticsPropertyReceiver).testTag = "autolaunch-screen"
            26 -> (arg as SemanticsPropertyReceiver).testTag = "game-player"
            27 -> return (arg as GameInfo).id
            28 -> (arg as SemanticsPropertyReceiver).testTag = "game-board"
            else -> (arg as SemanticsPropertyReceiver).testTag = "game-featured-hodl"
        }
        // Tag and drawing kinds end here with Unit. The id and prefix kinds have already returned
        // their value.
        return Unit
    }
}
