/*
 * Sets a test tag of a prefix plus the index, with the prefix chosen by variant, so index 3 with
 * variant 1 gives unblock-3.
 */
package app.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

class SemanticsLabel(val index: Int, val variant: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? { val cfg = p1 as SemanticsPropertyReceiver; when (variant) { 0 -> cfg.testTag = "stream-" + index; 1 -> cfg.testTag = "unblock-" + index; else -> cfg.testTag = "al-tab-" + index }; return Unit }
}
