/*
 * Draws one called coin as a card-styled pressable row. The ticker and, when present, the caller's
 * note stack in a weighted left column, and the multiple since the call sits at the right edge.
 */
package app.board

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.NeonTheme
import app.ui.Components
import `fun`.beldara.app.data.CallRow
import profile.formatMultiple

/** One called coin: its ticker and the caller's note, with the multiple since the call; tapping opens the coin. */
@Composable
fun CoinRow(item: CallRow, onClick: (CallRow) -> Unit) {
    val colors = NeonTheme.colors
    Row(Components.pressable(3, Components.card(Modifier.fillMaxWidth()), { onClick(item) }, true).padding(14.dp),
        verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text("$" + item.symbol, style = Components.titleStyle(15.sp, color = colors.ink))
            if (item.note.isNotBlank()) Text(item.note, style = Components.bodyStyle(12.5.sp, color = colors.muted))
        }
        // The colour comes from changePct, not from the multiple itself: a zero change counts as
        // up, and only a negative one uses the down colour.
        Text(formatMultiple(item.multiple), style = Components.numberStyle(15.sp, color = if (item.changePct < 0) colors.down else colors.up))
    }
}
