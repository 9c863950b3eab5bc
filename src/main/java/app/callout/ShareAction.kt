/*
 * Each function returns a click handler that opens a prefilled post on X or Telegram, then records
 * the action through launchCalloutUpdate. The link uses the parent call's id when there is one, so
 * child calls point to their parent's page. Text and link are percent-encoded with Uri.encode
 * before they go into the query string.
 */
package app.callout

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import app.ui.openUrl
import kotlinx.coroutines.CoroutineScope
import profile.formatMultiple

/**
 * The text puts a literal dollar sign before the symbol and adds the call's current multiple as
 * formatted by formatMultiple.
 */
internal fun shareOnX(
    source: CoinCall, context: Context, symbol: String, scope: CoroutineScope,
    state: MutableState<List<Int>>, item: MutableState<Boolean>,
) = {
    val e = { u: String -> Uri.encode(u) }
    val shareUrl = "https://callhub.example/c/" + (source.parentId ?: source.id)
    val text =
        "@${source.handle} called \$$symbol on CallHub, " + "now ${formatMultiple(source.multiple)} \uD83D\uDCE3"
    val intentUrl =
        "https://x.com/intent/post?text=${e(text)}&url=${e(shareUrl)}"
    openUrl(context, intentUrl)
    launchCalloutUpdate(scope, source, state, item, "shares")
}

internal fun shareOnTelegram(
    source: CoinCall, context: Context, symbol: String, scope: CoroutineScope,
    state: MutableState<List<Int>>, item: MutableState<Boolean>,
) = {
    val e = { u: String -> Uri.encode(u) }
    val shareUrl = "https://callhub.example/c/" + (source.parentId ?: source.id)
    val text = "@${source.handle} called \$$symbol on CallHub \uD83D\uDCE3"
    val intentUrl = "https://t.me/share/url?url=${e(shareUrl)}&text=${e(text)}"
    openUrl(context, intentUrl)
    launchCalloutUpdate(scope, source, state, item, "shares")
}

/**
 * Same flow as shareOnX, but with the tweet intent path and a different text prefix, and it is
 * counted under reposts instead of shares.
 */
internal fun repostOnX(
    source: CoinCall, context: Context, symbol: String, scope: CoroutineScope,
    state: MutableState<List<Int>>, item: MutableState<Boolean>,
) = {
    val e = { u: String -> Uri.encode(u) }
    val shareUrl = "https://callhub.example/c/" + (source.parentId ?: source.id)
    val text = "\uD83D\uDD01 @${source.handle} called \$$symbol on CallHub"
    val intentUrl =
        "https://x.com/intent/tweet?text=${e(text)}&url=${e(shareUrl)}"
    openUrl(context, intentUrl)
    launchCalloutUpdate(scope, source, state, item, "reposts")
}
