/*
 * Renders one feed call by turning the CallRow into a CoinCall and keeping its counts and liked
 * flag in local Compose state, which the like and share actions also receive. The handle, the coin
 * row and the counts line each have their own tap target.
 */
package app.board

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.callout.CoinCall
import app.callout.callSemantics
import app.callout.callShareSemantics
import app.callout.launchCalloutUpdate
import app.callout.shareOnX
import app.theme.NeonTheme
import app.ui.Components
import `fun`.beldara.app.data.CallRow

/**
 * One call of the feed: the caller's handle (opens the caller) over the called coin (opens the coin),
 * then its likes (a tap likes it) and a share to X (recorded as a share).
 */
@Composable
fun CallCard(row: CallRow, onOpenCaller: () -> Unit, onOpenCoin: () -> Unit) {
    // Rebuilt only when row changes; reaction counts missing from the row start at 0.
    val call = remember(row) {
        CoinCall(row.id, row.handle, row.note, row.mcapSol, row.multiple, row.changePct, null, row.createdAt, row.avatar, null,
            row.xUserId, null, row.rx?.likes ?: 0, row.rx?.reposts ?: 0, 0, row.rx?.views ?: 0, 0, false)
    }
    // Ordered likes, reposts, shares, views, so index 0 is the likes count shown below; keyed on
    // row, so a new row resets it.
    val counts = remember(row) { mutableStateOf(listOf(call.likes, call.reposts, call.shares, call.views)) }
    val liked = remember(row) { mutableStateOf(call.liked) }
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    val label = Components.labelStyle(12.5.sp, color = NeonTheme.colors.muted)
    Column(Modifier.semantics(properties = callSemantics(call))) {
        Text("@" + row.handle, Components.pressable(3, Modifier.padding(bottom = 4.dp), onOpenCaller, true), style = label)
        CoinRow(row) { onOpenCoin() }
        Row(Modifier.padding(top = 4.dp), horizontalArrangement = Arrangement.spacedBy(16.dp)) {
            // A filled heart shows when liked and an outline heart otherwise, followed by the
            // likes count, for example "♡ 12".
            Text((if (liked.value) "\u2665 " else "\u2661 ") + counts.value[0],
                Components.pressable(3, Modifier, { launchCalloutUpdate(scope, call, counts, liked, "likes") }, true), style = label)
            // shareOnX is called during composition and its result is used as the click handler;
            // it gets the same counts and liked states as the like tap.
            Text("Share", Components.pressable(3, Modifier.semantics(properties = callShareSemantics(call)),
                shareOnX(call, context, row.symbol, scope, counts, liked), true), style = label)
        }
    }
}
