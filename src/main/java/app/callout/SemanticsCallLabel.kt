/*
 * Produces semantics lambdas that give a call's views test tags built from its id, with a distinct
 * prefix for the share view.
 */
package app.callout

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

internal fun callSemantics(source: CoinCall) = { s: SemanticsPropertyReceiver ->
    s.testTag = "call-${source.id}"
    Unit
}

internal fun callShareSemantics(source: CoinCall) = { s: SemanticsPropertyReceiver ->
    s.testTag = "call-share-${source.id}"
    Unit
}
