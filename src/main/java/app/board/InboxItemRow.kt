/*
 * Renders one inbox entry as a tappable card row inside a lazy list. The invoke operator looks up
 * the entry by index, picks an icon name and accent colour from its kind, and lays out a round
 * icon badge, a title and body column, and an age label. The entries, the click handler and the
 * reference time all come from the constructor, so the row keeps no state of its own beyond a
 * remembered click lambda.
 */
package app.board

import `fun`.beldara.app.data.InboxItem
import app.theme.NeonTheme
import app.icons.ChainIcons
import app.market.MarketFormatter
import app.ui.cardSurface
import app.ui.monoStyle
import app.ui.textStyle
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.material3.Text
import androidx.compose.runtime.remember

/**
 * nowMillis is in milliseconds; the age label divides it down to whole seconds before comparing it
 * with item.t.
 */
class InboxItemRow(private val items: List<InboxItem>, private val onItemClick: (InboxItem) -> Unit, private val nowMillis: Long) {
  @Composable
  operator fun invoke(
    it: LazyItemScope,
    index: Int,
  ) {
    // index must lie within items, or the lookup throws IndexOutOfBoundsException.
    val item = items[index]
    // Icon name and accent colour per inbox item kind
    val icon = when (item.kind) {
      "grad" -> "rocket" to NeonTheme.colors.gradAccent
      "king" -> "crown" to NeonTheme.colors.kingAccent
      "move" -> "chart" to NeonTheme.colors.moveAccent
      "price" -> "bell" to NeonTheme.colors.priceAccent
      else -> "pulse" to NeonTheme.colors.pulseAccent
    }
    // Keyed on item and onItemClick, so recompositions reuse the same lambda until either one
    // changes.
    val onClick = remember(item, onItemClick) { { onItemClick(item) } }
    // clickable comes before padding, so taps on the 14 dp inner margin also count.
    Row(Modifier.fillMaxWidth().cardSurface(18.dp).clickable(onClick = onClick).padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
      // The badge fills with the accent colour at 15% alpha, while the icon inside uses it at full
      // strength.
      Box(
        Modifier.size(36.dp).clip(CircleShape).background(icon.second.copy(alpha = 0.15f)),
        contentAlignment = Alignment.Center,
      ) {
        ChainIcons.tokenIcon(icon.first, 18.dp, icon.second)
      }
      Spacer(Modifier.width(12.dp))
      // weight(1f) lets the text take the spare width, which keeps the age label pinned to the
      // right edge.
      Column(Modifier.weight(1f)) {
        Text(item.title, maxLines = 2, style = textStyle(14.sp, FontWeight.Bold))
        Text(item.body, modifier = Modifier.padding(top = 2.dp), maxLines = 2, style = textStyle(12.5.sp, color = NeonTheme.colors.textMuted))
      }
      // Integer division truncates, so 1_700_000_123_999 ms becomes 1_700_000_123 s.
      Text(MarketFormatter.formatAge(item.t, nowMillis / 1000), style = monoStyle(11.sp, FontWeight.SemiBold, NeonTheme.colors.textMuted))
    }
  }
}
