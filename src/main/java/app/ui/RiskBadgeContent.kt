/*
 * Renders one of several Compose content blocks (a safety-check list, empty or error states,
 * action cards, a sign-out button, a frame preview) chosen by an integer case number. invoke reads
 * caseId on each composition and casts captured to the type that branch needs. So the case number
 * and the value passed with it must match. Some branches call composables, others read view
 * models.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.trade2.FollowViewModel
import `fun`.beldara.app.data.Risk

/** Composable content blocks picked by [caseId]; [captured] holds the value each block needs. */
class RiskBadgeContent(
    val caseId: Int,
    val captured: Any?
) {
  /**
   * Each branch casts captured to its own type, so a mismatched value throws ClassCastException
   * when that branch runs.
   */
  @Composable operator fun invoke(scope: Any?) {
    when (caseId) {
      0 -> {
        // Case 0 expects a Risk and lists its badges in a scrolling card, followed by a
        // disclaimer.
        val risk = captured as Risk
        Text("Safety checks", style = titleStyle(22.sp))
        Text(
            "From GoPlus security data and on-chain holders. " +
                "Green = pass, amber = caution or unknown, red = flag.",
            Modifier.padding(top = 4.dp, bottom = 12.dp), style = bodyStyle(13.sp, color = NeonTheme.dim))
        Column(Modifier.fillMaxWidth().surfaceCard(20.dp).verticalScroll(rememberScrollState())) {
          // Sorting on ok == true puts false and null (key false) before true, and the sort keeps
          // the original order within each group. For example, [pass A, flag B, unknown C] becomes
          // [B, C, A], so flags and unknowns show first.
          risk.badges.sortedBy { it.ok == true }.forEachIndexed { i, b ->
            if (i > 0) RowDivider()
            val tint = when (b.ok) {
              true -> NeonTheme.up
              false -> NeonTheme.down
              null -> NeonTheme.faint
            }
            Row(Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 11.dp),
                verticalAlignment = Alignment.CenterVertically) {
              // Status dot in the badge's tint
              Box(Modifier.padding(top = 5.dp).size(9.dp).clip(CircleShape).background(tint))
              Spacer(Modifier.width(10.dp))
              Column(Modifier.weight(1f)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                  Text(b.name, Modifier.weight(1f), style = bodyStyle(14.sp, FontWeight.Bold))
                  // An explicit value wins. Otherwise the label comes from ok, the same three-way
                  // split that picks the tint.
                  val v = b.value ?: when (b.ok) { true -> "Pass"; false -> "Flag"; null -> "Unknown" }
                  Text(v, style = valueStyle(13.sp, FontWeight.Medium, tint))
                }
                // The explanation line appears only when why is non-null.
                b.why?.let {
                  Text(it, Modifier.padding(top = 2.dp),
                      style = bodyStyle(12.sp, color = NeonTheme.dim).copy(lineHeight = 16.sp))
                }
              }
            }
          }
        }
        Text("Not a guarantee. Always check before you buy.", Modifier.padding(top = 10.dp),
            style = bodyStyle(11.5.sp, color = NeonTheme.dim))
      }
      // The polite live region lets accessibility services announce this error when it appears.
      // Retry calls the captured callback.
      1 -> EmptyState("chart", "Couldn't load trades",
          "The trade feed didn't answer in time. Check your connection and try again.",
          Modifier.semantics { liveRegion = LiveRegionMode.Polite }, "Retry", captured as () -> Unit)
      2 -> {
        // The list is read only for emptiness. An empty list gives the "no trades yet" wording,
        // and a non-empty one gives the filter hint.
        val filtered = captured as List<*>
        EmptyState("chart",
            if (filtered.isEmpty()) "No trades yet" else "No trades match",
            if (filtered.isEmpty()) "Trades show up here the moment they land on-chain."
            else "Try another filter.")
      }
      // Case 3 expects a composable lambda and calls it in place.
      3 -> {
        (captured as @Composable () -> Unit)()
      }
      4 -> {
        Text(T5.m_2.F1((captured as LabeledOption).label, " "),
            style = MaterialTheme.typography.n)
      }
      5 -> {
        // Retry is bound as a method reference to this view model's retry.
        val viewModel = captured as LeaderboardViewModel
        EmptyState("medal", "Couldn't load rankings",
            "The data didn't answer in time. Check your connection and try again.",
            Modifier.semantics { liveRegion = LiveRegionMode.Polite }, "Retry", viewModel::retry)
      }
      6 -> {
        // The cast happens inside the click lambda, so a wrong captured type fails only when the
        // card is tapped. Cases 7 and 8 behave the same way.
        ActionCard(4) { (captured as CallerViewModel).continueAsCaller() }
      }
      7 -> {
        ActionCard(3) { (captured as WalletViewModel).connectFarcaster() }
      }
      8 -> {
        Button("Sign out", Modifier.fillMaxWidth(), 52.dp, 17.dp, fontSize = 15.sp,
            onClick = { (captured as FollowViewModel).signOut() })
      }
      9 -> {
        // The captured lambda is a ColumnScope extension, invoked with this Column as receiver so
        // it can use column-only modifiers.
        Column(e0.c_2.d(e0.c_2.f(Modifier.fillMaxWidth())).padding(
            start = 20.dp, top = 6.dp, end = 20.dp, bottom = 24.dp)) {
          (captured as @Composable ColumnScope.() -> Unit).invoke(this)
        }
      }
      else -> {
        // Every other caseId, including negative ones, lands here. Captured may be null, and then
        // the title reads "No frame".
        val frame = captured as FrameState?
        Column(Modifier.fillMaxWidth().padding(top = 6.dp),
            horizontalAlignment = Alignment.CenterHorizontally) {
          FramePreview(frame, 150) { }
          Text(frame?.name ?: "No frame",
              Modifier.padding(top = 8.dp),
              style = titleStyle(18.sp))
        }
      }
    }
  }
}
