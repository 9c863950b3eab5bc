/*
 * Packs many small zero-argument callbacks into one class: each instance holds a branch number and
 * two captured values, and invoke casts those values to the types its branch expects and runs it.
 * Most branches pass an id, address or mint taken from a list item to a (String) -> Unit callback,
 * or change Compose state before navigating or calling back. Branches 1 and 2 return what their
 * helper returns, and 14 and 21 return a built descriptor or a name-to-index map. Each branch must
 * get values of its expected types, since a mismatch only fails with ClassCastException when
 * invoke runs.
 */
package app.ui.compose

import accounts.AccountItem
import android.content.Context
import android.webkit.ConsoleMessage
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavHostController
import builders.ArgumentBuilders
import calls.CallItem
import calls.CallerItem
import calls.CallsViewModel
import calls.TokenItem
import clipboard.Clipboard
import coin.ButtonState
import coin.ChatMessage
import coin.CoinUiState
import app.trade2.CoinViewModel
import coin.LinkedCoin
import coin.ListedCoin
import com.gartatra.sdk.android.WebView.DynamicWebViewController
import com.gartatra.sdk.android.WebView.`DynamicWebViewController$chromeClient$1`
import evm.LaunchUiState
import evm.LaunchViewModel
import evm.LinkXJob
import `fun`.beldara.app.data.Activity
import `fun`.beldara.app.data.CreatedCoin
import `fun`.beldara.app.data.EvmSign
import `fun`.beldara.app.data.HolderRow
import `fun`.beldara.app.data.Leader
import `fun`.beldara.app.data.Prefs
import `fun`.beldara.app.data.XAccount
import k6.X_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import links.Links
import search.SearchResult
import tasks.UiStateJob
import telegram.TelegramChannel
import telegram.TelegramInfo
import widgets.AddressItem

/**
 * Runs one of several captured actions, selected by [branch], with the two captured values
 * [first] and [second].
 */
class ActionRunner : () -> Any? {
    /**
     * Selects the case in invoke: 0 to 28 have their own case, and any other value, negatives
     * included, falls to the SearchResult case.
     */
    val branch: Int
    val first: Any?
    val second: Any?

    constructor(first: Any?, branch: Int, second: Any?) {
        this.branch = branch; this.first = first; this.second = second
    }

    /**
     * Takes the same three values in another order, with first typed as MutableState. It fills the
     * fields the same way, so invoke cannot tell which constructor built the instance.
     */
    constructor(second: Any?, first: MutableState<*>, branch: Int) {
        this.branch = branch; this.second = second; this.first = first
    }

    /**
     * Casts to generic types check only the raw type, so a MutableState holding the wrong value
     * type fails later, when the value is read or written.
     */
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(): Any? = when (branch) {
        // The flag is set before navigate is called.
        0 -> {
            (first as MutableState<Boolean>).value = true
            (second as NavHostController).navigate("wallet", ArgumentBuilders(23))
            Unit
        }

        1 -> {
            // Returns the helper's own result rather than Unit, as branch 2 does.
            DynamicWebViewController.l(first as String, second as String)
        }

        2 -> {
            `DynamicWebViewController$chromeClient$1`.a(first as String, second as ConsoleMessage)
        }

        3 -> {
            val addr = (second as AddressItem).entry.addr
            (first as (String) -> Unit).invoke(addr)
            Unit
        }

        4 -> {
            // Taps while the coin state is loading are dropped, not queued.
            if (!(first as CoinUiState).loading) {
                (second as () -> Unit).invoke()
            }
            Unit
        }

        5 -> {
            (first as MutableState<ChatMessage>).value = second as ChatMessage
            Unit
        }

        6 -> {
            val addr = (second as HolderRow).addr
            (first as (String) -> Unit).invoke(addr)
            Unit
        }

        7 -> {
            val mint = (second as ListedCoin).mint
            (first as (String) -> Unit).invoke(mint)
            Unit
        }

        8 -> {
            val viewModel = first as CoinViewModel
            val key = second as String
            // Sets the in-memory chart key and also stores it through Prefs.setChart, so both hold
            // the same key.
            viewModel.chart.value = key
            Prefs.setChart(key)
            Unit
        }

        // Starts linking the X account for the current EVM signer, unless linking is already running.
        9 -> {
            // Signer address, link and link.x must all be non-null; if any is missing, nothing
            // changes and no error is set.
            if (!(first as MutableState<LaunchUiState>).value.linking) {
                val viewModel = second as LaunchViewModel
                val address = EvmSign.signer.address()
                if (address != null) {
                    val state = viewModel.state
                    val link = state.value.link
                    if (link != null) {
                        val x = link.x
                        if (x != null) {
                            // Clears the old error and sets linking before launching, so a second
                            // tap stops at the linking check above.
                            state.value = state.value.copy(error = null, linking = true)
                            viewModel.viewModelScope.launch(block = LinkXJob(x, address, viewModel, null))
                        }
                    }
                }
            }
            Unit
        }

        10 -> {
            val target = second as O0.p_2
            (first as MutableState<Boolean>).value = true
            // The flag is set before b runs, and runCatching swallows anything b throws, so the
            // flag stays true either way.
            runCatching { target.b() }
            Unit
        }

        11 -> {
            val text = (second as AccountItem).text
            Clipboard.copy(first as Context, text)
            Unit
        }

        12 -> {
            val counter = second as MutableIntState
            // Increments before calling back, so the callback can already read the new count.
            counter.intValue = counter.intValue + 1
            (first as () -> Unit).invoke()
            Unit
        }

        13 -> {
            val target = second as Y.d_2
            (first as CoroutineScope).launch(block = UiStateJob(target, null))
            Unit
        }

        // Builds the enum descriptor from the constant names when none was supplied.
        14 -> {
            val serializer = first as k6.v_2
            // A non-null b is returned unchanged. Otherwise a new descriptor is built from second
            // and the value count, and each name is added with false in the order of a, e.g.
            // values A and B give size 2 with A then B. The result is not stored back into b, so
            // the next call builds it again.
            var descriptor: X_2? = serializer.b
            if (descriptor == null) {
                val values = serializer.a
                descriptor = k6.u_2(second as String, values.size)
                for (value in values) {
                    descriptor.k(value.name, false)
                }
            }
            descriptor
        }

        15 -> {
            (first as CallsViewModel).select(second as String)
            Unit
        }

        16 -> {
            (first as (String) -> Unit).invoke((second as CallItem).id)
            Unit
        }

        17 -> {
            (first as (String) -> Unit).invoke((second as CallerItem).id)
            Unit
        }

        18 -> {
            val best = (first as Leader).best
            if (best != null) {
                val mint = best.mint
                if (mint != null) {
                    (second as (String) -> Unit).invoke(mint)
                }
            }
            Unit
        }

        19 -> {
            (first as (String) -> Unit).invoke((second as TokenItem).id)
            Unit
        }

        20 -> {
            (first as (String) -> Unit).invoke((second as XAccount.FeeRow).mint)
            Unit
        }

        // Maps each element name, and its alternative JSON names, to the element index.
        21 -> {
            val map = LinkedHashMap<String, Int>()
            val json = second as l6.c_2
            val descriptor = first as i6.g_2
            // Lowercasing applies only when json.a.m is true and c() returns i6.i_2.e; otherwise
            // names are added as written.
            val lowercase = json.a.m && descriptor.c() == i6.i_2.e
            m6.m_2.p(descriptor, json)
            for (index in 0 until descriptor.d()) {
                // singleOrNull yields null when there are zero or several l6.v_2 annotations, and
                // then no alternative names are added for that element.
                val annotation = descriptor.h(index).filterIsInstance<l6.v_2>().singleOrNull()
                annotation?.names?.forEach { name ->
                    m6.m_2.f(map, descriptor, if (lowercase) name.lowercase() else name, index)
                }
                // The element's own name e(index) is added only in lowercase mode. For example,
                // "UserId" with annotation name "uid" at index 0 maps "uid" and "userid" to 0.
                val lowered = if (lowercase) descriptor.e(index).lowercase() else null
                if (lowered != null) {
                    m6.m_2.f(map, descriptor, lowered, index)
                }
            }
            // Returns the shared empty map instead of an empty LinkedHashMap.
            if (map.isEmpty()) emptyMap<String, Int>() else map
        }

        22 -> {
            // The draft is sent first and cleared after; clearing first would send an empty
            // string.
            val draft = first as MutableState<String>
            (second as (String) -> Unit).invoke(draft.value)
            draft.value = ""
            Unit
        }

        23 -> {
            // Taps on a disabled button are ignored.
            if (!(first as ButtonState).disabled) {
                (second as () -> Unit).invoke()
            }
            Unit
        }

        24 -> {
            (first as (String) -> Unit).invoke((second as Activity).mint)
            Unit
        }

        25 -> {
            (first as (String) -> Unit).invoke((second as CreatedCoin).mint)
            Unit
        }

        26 -> {
            val mint = (first as LinkedCoin).mint
            // A coin with no mint does nothing.
            if (mint != null) {
                (second as (String) -> Unit).invoke(mint)
            }
            Unit
        }

        27 -> {
            Links.openUrl(first as Context, (second as TelegramInfo).groupUrl)
            Unit
        }

        28 -> {
            val url = (first as TelegramChannel).url
            // A channel with no url opens nothing.
            if (url != null) {
                Links.openUrl(second as Context, url)
            }
            Unit
        }

        else -> {
            // Every branch number without its own case lands here, not only 29.
            val mint = (second as SearchResult).mint
            (first as (String) -> Unit).invoke(mint)
            Unit
        }
    }
}
