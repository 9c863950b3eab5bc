package app.ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.board.PriceAlertsContent
import `fun`.beldara.app.data.PriceAlert

/**
 * The alerts sheet's content ([kind] 0): the saved price alerts; tapping one closes the sheet and
 * opens its coin.
 */
fun CoinInfo(
    alerts: State<List<PriceAlert>>,
    onDismiss: () -> Unit,
    onOpen: (String) -> Unit,
    kind: Int,
): @Composable () -> Unit = {
    val list = remember { mutableStateOf(alerts.value) }
    list.value = alerts.value
    PriceAlertsContent(list) { alert ->
        onDismiss()
        onOpen(alert.key)
    }
}
