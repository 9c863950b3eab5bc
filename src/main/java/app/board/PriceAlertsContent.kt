/*
 * Renders price alerts from a shared MutableState list in two layouts: a padded standalone column
 * and a titled section. Reading alertsState.value during composition makes both recompose when the
 * list is replaced. Tapping a row passes that alert to the caller's actions callback, and each
 * row's Remove label carries its own RemoveAlertAction.
 */
package app.board

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.icons.ChainIcons
import app.market.MarketFormatter
import app.theme.NeonTheme
import app.ui.compose.RemoveAlertAction
import app.ui.LabelChip
import app.ui.SectionHeader
import app.ui.Components
import `fun`.beldara.app.data.PriceAlert

// Price alerts list: an empty state, or one clickable row per alert
@Composable
fun PriceAlertsContent(
 alertsState: MutableState<List<PriceAlert>>,
 actions: (PriceAlert) -> Unit
) {

 // Only this variant checks for an empty list, showing the empty-state message instead of an empty
 // column.
 if (alertsState.value.isEmpty()) {

  Components.EmptyState(
   "bell",
   "No price alerts",
   "Open any coin and tap Price alert. We check about every 15 minutes."
  )

 } else {

  Column(
   modifier = Modifier.fillMaxWidth().padding(horizontal = 22.dp)
  ) {

   alertsState.value.forEachIndexed { index, alert ->

    if (index > 0) {
     // The gap goes before every row except the first, so three alerts get two gaps and none
     // trails the last row.
     Components.Gap()
    }

    Row(
     modifier = Components.clickableAction(
      Modifier.fillMaxWidth(),
      { actions(alert) }
     ).padding(horizontal = 14.dp, vertical = 12.dp),
     verticalAlignment = Alignment.CenterVertically
    ) {

     ChainIcons.tokenIcon(
      "bell",
      18.dp,
      NeonTheme.colors.gold
     )

     Spacer(Modifier.width(10.dp))

     // Weight 1f gives the label the remaining width and pushes Remove to the row's end. For
     // symbol X with above true, it reads "$X above ", then the compact cap, then " MC".
     Text(
      "$" + alert.symbol +
      " " + (if (alert.above) "above" else "below") +
      " " + MarketFormatter.formatCompactUsd(alert.mcapUsd) +
      " MC",
      modifier = Modifier.weight(1f),
      style = Components.textStyle(14.sp, FontWeight.SemiBold)
     )

     // Remove has its own clickable modifier, separate from the row's callback, and passes 0 where
     // the grouped layout passes 1.
     Text(
      "Remove",
      modifier = Components.clickableAction(
       Modifier,
       RemoveAlertAction(alert, 0)
      ).padding(4.dp),
      style = Components.textStyle(13.sp, FontWeight.SemiBold, NeonTheme.colors.onSelected)
     )

    }

   }

  }

 }

}

// Same alerts, shown inside a titled section
@Composable
fun PriceAlertsGroup(
 alertsState: MutableState<List<PriceAlert>>,
 actions: (PriceAlert) -> Unit
) {
 // There is no empty check here, so an empty list leaves the header with no rows beneath it.
 SectionHeader("Price alerts") {

  alertsState.value.forEachIndexed { index, alert ->
   if (index > 0) Components.Gap()
   Row(
    modifier = Components.clickableAction(
     Modifier.fillMaxWidth(),
     { actions(alert) }
    ).padding(horizontal = 16.dp, vertical = 13.dp),
    verticalAlignment = Alignment.CenterVertically
   ) {
    LabelChip("bell", NeonTheme.colors.quietBorder)

    Spacer(Modifier.width(12.dp))

    Text(
     "$" + alert.symbol + " " + (if (alert.above) "above" else "below") + " " +
     MarketFormatter.formatCompactUsd(alert.mcapUsd) + " MC",
     modifier = Modifier.weight(1f),
     style = Components.textStyle(14.5.sp, FontWeight.SemiBold)
    )

    Text(
     "Remove",
     modifier = Components.clickableAction(Modifier, RemoveAlertAction(alert, 1)),
     style = Components.textStyle(13.sp, FontWeight.SemiBold, NeonTheme.colors.onSelected)
    )
   }
  }
 }
}
