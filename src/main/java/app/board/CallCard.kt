package app.board

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.NeonTheme
import app.ui.Components
import `fun`.beldara.app.data.CallRow

/** One call of the feed: the caller's handle (opens the caller) over the called coin (opens the coin). */
@Composable
fun CallCard(row: CallRow, onOpenCaller: () -> Unit, onOpenCoin: () -> Unit) {
    Column {
        Text("@" + row.handle, Components.pressable(3, Modifier.padding(bottom = 4.dp), onOpenCaller, true),
            style = Components.labelStyle(12.5.sp, color = NeonTheme.colors.muted))
        CoinRow(row) { onOpenCoin() }
    }
}
