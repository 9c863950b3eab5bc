package app.ui.blocks

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

/** Semantics blocks picked by [kind]; only the one the tree uses stands here. */
class SemanticsBlocks(private val kind: Int) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        when (kind) {
            // The settings footer's version label (TokenPanelContent case 3).
            20 -> receiver.testTag = "app-version"
            else -> throw IllegalArgumentException("SemanticsBlocks kind $kind")
        }
    }
}
