/*
 * Builds one lazy-list item: a full-width tappable card whose icon and headline change with
 * whether accountState holds an account. With no account it shows the xlogo icon in the text
 * colour and a prompt to connect. With an account it shows the plusc icon in the accent colour and
 * the account's handle. A tap runs a ScreenActions built with selector 5, remembered per
 * accountState and context.
 */
package app.board

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.text.font.FontWeight
import app.icons.tokenIcon
import app.screens.ScreenActions
import app.theme.NeonTheme
import app.ui.cardSurface
import app.ui.tappable
import app.ui.textStyle
import `fun`.beldara.app.data.XAccount

/** Row inviting the user to connect X or to make a call with the connected account. */
fun CallsPanelContent(
  context: Context,
  accountState: MutableState<XAccount.Me?>,
  callsState: MutableState<*>,
): @Composable LazyItemScope.() -> Unit = {
  Row(
    modifier =
      Modifier.fillMaxWidth()
        .cardSurface(18.dp)
        .tappable(onClick = remember(accountState, context) { ScreenActions(context, accountState, callsState, 5) })
        .padding(14.dp),
    verticalAlignment = Alignment.CenterVertically,
  ) {
    // accountState.value is read during composition, so setting it recomposes this row with the
    // other icon and colour.
    tokenIcon(
      if (accountState.value == null) "xlogo" else "plusc",
      18.dp,
      if (accountState.value == null) NeonTheme.colors.text else NeonTheme.colors.accent,
    )
    Spacer(Modifier.width(10.dp))
    // weight(1f) gives this column all the width left after the icons and spacer, which keeps the
    // chevron at the end.
    Column(Modifier.weight(1f)) {
      // The handle branch runs only when this read found a non-null account, which the !! depends
      // on.
      Text(
        text =
          if (accountState.value == null) {
            "Connect X to make calls"
          } else {
            "Make a call as @${accountState.value!!.handle}"
          },
        style = textStyle(14.sp, FontWeight.SemiBold),
      )
      Text(
        text = "One call every 6 hours; your entry MC is locked on the spot.",
        style = textStyle(12.5.sp, color = NeonTheme.colors.muted).copy(lineHeight = 17.sp),
      )
    }
    tokenIcon("chev", 16.dp, NeonTheme.colors.muted)
  }
}
