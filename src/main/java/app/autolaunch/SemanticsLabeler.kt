/*
 * Sets a test tag on a semantics receiver, built from the coin id and chosen by kind.
 */
package app.autolaunch

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

class SemanticsLabeler(val coin: GameInfo, val kind: Int) : (Any?) -> Any? {
    override fun invoke(o: Any?): Any? {
        val properties = o as SemanticsPropertyReceiver
        // Only kind 0 gives "game-" plus the id. Every other kind, branches 1 and 2 included,
        // gives "cover-", so id 42 with kind 5 gets "cover-42".
        when (kind) {
            0 -> {
                properties.testTag = "game-" + coin.id
                return Unit
            }
            1 -> {
                properties.testTag = "cover-" + coin.id
                return Unit
            }
            2 -> {
                properties.testTag = "cover-" + coin.id
                return Unit
            }
            else -> {
                properties.testTag = "cover-" + coin.id
                return Unit
            }
        }
    }
}
