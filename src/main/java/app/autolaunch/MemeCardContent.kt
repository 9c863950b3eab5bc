/*
 * Draws the body of one pending alert card inside a column: a countdown header, the quoted post, a
 * coin preview, the first-buy cost and today's usage against the configured caps, then Skip and
 * Launch buttons. Both buttons start work in the given scope; Skip calls skipCoroutine and Launch
 * calls launchAction. While a launch runs, skipCountState holds this item's id, which puts the
 * Launch button in its loading state. The result message, or the error's message, lands in
 * launchTextState.
 */
package app.autolaunch

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.PrimaryButton
import app.ui.SecondaryButton
import app.ui.formatAmount
import app.ui.headingStyle
import app.ui.textStyle
import app.theme.appColors
import coil.compose.AsyncImage
import java.time.Instant
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Card body for one pending alert: post, coin preview, today's limits and the Skip / Launch buttons.
@Composable
internal fun ColumnScope.MemeCardContent(item: Item, stats: AccountSnapshot, launchesState: MutableState<BotConfig>, scope: CoroutineScope, walletAddress: String, context: Context, skipCountState: MutableState<String>, walletState: MutableState<String>, launchTextState: MutableState<String>, buyState: MutableState<String>, feeState: MutableState<String>) {
    Row {
        Text("🔔 New meme detected", Modifier.weight(1f), style = headingStyle(16.sp))
        // Minutes left of the 15-minute window since the alert was created (0 if the time can't be parsed).
        val left = (15L - (System.currentTimeMillis() - (runCatching { Instant.parse(item.createdAt).toEpochMilli() }.getOrDefault(0L))) / 60_000).coerceAtLeast(0L)
        Text("${left}m left", style = textStyle(12.sp, FontWeight.Bold, appColors().accent))
    }
    // Only the first 200 characters of the post are quoted.
    Text("@${item.handle}: “${item.text.take(200)}”", Modifier.padding(top = 8.dp), style = textStyle(13.sp))
    Row(Modifier.padding(top = 10.dp), verticalAlignment = Alignment.CenterVertically) {
        AsyncImage(
            model = item.image,
            contentDescription = null,
            modifier = Modifier.size(52.dp).clip(RoundedCornerShape(12.dp)).background(appColors().surface),
            contentScale = ContentScale.Crop,
        )
        Column(Modifier.padding(start = 10.dp)) {
            Text(item.name, style = textStyle(15.sp, FontWeight.Bold))
            // Photo set with cartoon unset gives "logo from the post photo"; any other pair, such
            // as both set, gives the made-up picture label.
            Text("\$${item.symbol} · ${if (item.photo && !item.cartoon) "logo from the post photo" else "made-up picture from the post"}", style = textStyle(12.sp, color = appColors().muted))
        }
    }
    StatItem("First buy", "${item.firstBuy} SOL + ${stats.fee} SOL fee")
    val caps = launchesState.value
    // Reading launchesState.value here makes the card recompose when the caps change; only the
    // spent amount goes through formatAmount.
    StatItem("Today", "${stats.count} of ${caps.maxPerDay} launches · ${formatAmount(stats.spent)} / ${caps.maxSolPerDay} SOL")
    Row(Modifier.padding(top = 8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        SecondaryButton("Skip", false, Modifier.weight(1f)) {
            // Failures from the skip request are caught and dropped, so nothing is shown on error.
            scope.launch { runCatching { skipCoroutine(walletAddress, item) } }
        }
        PrimaryButton("🚀 Launch", Modifier.weight(1f), height = 44.dp, loading = skipCountState.value == item.id, fontSize = 14.sp) {
            scope.launch {
                // A card shows loading only when the stored id equals its own item's id.
                skipCountState.value = item.id
                // A failed action never escapes; its message, or an empty string if it has none,
                // replaces the launch text.
                launchTextState.value = runCatching { launchAction(walletAddress, item, context) }.getOrElse { it.message.orEmpty() }
                // Clearing to an empty string ends the loading state.
                skipCountState.value = ""
            }
        }
    }
    Text("Fan / meme coin, not made by or linked to @${item.handle}.", Modifier.padding(top = 8.dp), style = textStyle(11.5.sp, color = appColors().faint))
}
