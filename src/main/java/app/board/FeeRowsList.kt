/*
 * Renders the fee rows of an `XAccount.Fees` value as one card, with one tappable row per entry.
 * Each row shows the row's symbol after a dollar sign on the left and its SOL amount on the right,
 * and tapping a row passes that row to `onRowSelected`. The composable keeps no state of its own,
 * so it redraws from whatever `fees` it is given.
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.NeonTheme
import app.ui.Components
import `fun`.beldara.app.data.XAccount
import java.util.Locale

@Composable
fun FeeRowsList(
    fees: XAccount.Fees,
    onRowSelected: (XAccount.FeeRow) -> Unit,
) {
    Column(
        modifier = Components.card(Modifier.fillMaxWidth(), cornerDp = 22.dp),
    ) {
        // Dividers go only between rows, so three rows get two dividers. An empty `rows` list
        // leaves an empty card.
        fees.rows.forEachIndexed { index, row ->
            if (index > 0) {
                Components.divider()
            }
            Row(
                modifier = Components.pressable(3, Modifier.fillMaxWidth(), { onRowSelected(row) }, false)
                    .padding(horizontal = 14.dp, vertical = 13.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = "$" + row.symbol,
                    modifier = Modifier.weight(1f),
                    style = Components.textStyle(15.sp, FontWeight.Bold),
                )
                // `Locale.US` keeps the decimal point as "." on every device, and six decimals are
                // always shown, so 0.5 reads "0.500000 SOL". Only amounts strictly above zero get
                // the positive colour. Zero and negative amounts use the secondary text colour.
                Text(
                    text = String.format(Locale.US, "%.6f SOL", row.sol),
                    style = Components.amountTextStyle(
                        14.sp,
                        FontWeight.Bold,
                        if (row.sol > 0.0) NeonTheme.colors.positive else NeonTheme.colors.textSecondary,
                    ),
                )
            }
        }
    }
}
