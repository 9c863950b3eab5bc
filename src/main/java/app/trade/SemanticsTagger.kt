/*
 * Packs many small lambdas into one function class picked by an integer index: most indices set a
 * Compose test tag on a semantics receiver, index 24 draws a radial glow on a draw scope, and
 * index 27 returns a fade transition. The caller must pass the argument type its index expects,
 * because the casting branches throw ClassCastException on any other type.
 */
package app.trade

import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag
import app.theme.NeonTheme

/**
 * The index is a fixed val, so each instance always runs the same branch.
 */
class SemanticsTagger(@JvmField val index: Int) : (Any) -> Any {
  /**
   * Most branches return Unit; index 27 returns a ContentTransform, which is why the result type
   * is Any.
   */
  override operator fun invoke(it: Any): Any = when (index) {
    // Tag branches cast the argument to the semantics receiver and assign one fixed testTag
    // string.
    0 -> (it as SemanticsPropertyReceiver).run { testTag = "paysol-review" }
    1 -> (it as SemanticsPropertyReceiver).run { testTag = "paysol-confirm" }
    2 -> (it as SemanticsPropertyReceiver).run { testTag = "paysol-amount" }
    3 -> (it as SemanticsPropertyReceiver).run { testTag = "paysol-pcts" }
    4 -> (it as SemanticsPropertyReceiver).run { testTag = "sellsol-progress" }
    5 -> (it as SemanticsPropertyReceiver).run { testTag = "sellsol-error" }
    6 -> (it as SemanticsPropertyReceiver).run { testTag = "sellsol-getgas" }
    7 -> (it as SemanticsPropertyReceiver).run { testTag = "sellsol-sell" }
    8 -> (it as SemanticsPropertyReceiver).run { testTag = "trade-done" }
    9 -> (it as SemanticsPropertyReceiver).run { testTag = "trade-progress" }
    10 -> (it as SemanticsPropertyReceiver).run { testTag = "amount" }
    11 -> (it as SemanticsPropertyReceiver).run { testTag = "trade-receive" }
    12 -> (it as SemanticsPropertyReceiver).run { testTag = "trade-tax" }
    13 -> (it as SemanticsPropertyReceiver).run { testTag = "trade-error" }
    14 -> (it as SemanticsPropertyReceiver).run { testTag = "slide" }
    15 -> (it as SemanticsPropertyReceiver).run { testTag = "details" }
    16 -> (it as SemanticsPropertyReceiver).run { testTag = "trade-sheet" }
    17 -> (it as SemanticsPropertyReceiver).run { testTag = "scan-close" }
    18 -> (it as SemanticsPropertyReceiver).run { testTag = "viewfinder" }
    19 -> (it as SemanticsPropertyReceiver).run { testTag = "not-wallet" }
    20 -> (it as SemanticsPropertyReceiver).run { testTag = "show-my-qr" }
    21 -> (it as SemanticsPropertyReceiver).run { testTag = "camera-preview" }
    22 -> (it as SemanticsPropertyReceiver).run { testTag = "wallet-google" }
    23 -> (it as SemanticsPropertyReceiver).run { testTag = "wallet-other" }
    // Gradient and circle share the radius size.minDimension / 1.5, so on a 300 by 450 area both
    // are 200 and the glow reaches transparent exactly at the circle's edge.
    24 -> with(it as DrawScope) {
      // Soft radial glow behind the content
      drawCircle(
        brush = Brush.radialGradient(
          listOf(NeonTheme.colors.glow.copy(alpha = 0.22f), Color.Transparent),
          center = center,
          radius = size.minDimension / 1.5f,
        ),
        radius = size.minDimension / 1.5f,
      )
    }
    25 -> (it as SemanticsPropertyReceiver).run { testTag = "from-qr" }
    26 -> (it as SemanticsPropertyReceiver).run { testTag = "scan-qr" }
    // The argument is unused here; old content fades out while new content fades in.
    27 -> fadeIn() togetherWith fadeOut()
    // Any index outside 0 to 28, negatives included, falls to the final branch and tags
    // invite-accept.
    28 -> (it as SemanticsPropertyReceiver).run { testTag = "referral-screen" }
    else -> (it as SemanticsPropertyReceiver).run { testTag = "invite-accept" }
  }
}
