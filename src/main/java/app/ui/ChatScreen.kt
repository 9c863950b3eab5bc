package app.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import app.market.CandleUtils
import app.trade2.ChainType
import `fun`.beldara.app.data.EvmChains
import `fun`.beldara.app.data.EvmLaunch

/** The coin page's helpers: chart timeframes, explorer links, copying and opening links. */
object ChatScreen {
    /** Chart timeframes, shortest first. */
    @JvmField
    val timeframes: List<String> = CandleUtils.INTERVALS.keys.toList()

    /** Explorer page of a coin: Solscan for Solana mints, the chain's explorer for "chain:address" keys. */
    @JvmStatic
    fun explorerUrl(mint: String, kind: ChainType): String {
        if (kind != ChainType.Evm || !mint.contains(":")) return "https://solscan.io/token/$mint"
        val chain = mint.substringBefore(":")
        val addr = mint.substringAfter(":")
        val base = EvmChains.chain(chain)?.scout ?: EvmLaunch.chain(chain)?.explorer ?: return "https://dexscreener.com/$chain/$addr"
        return "$base/token/$addr"
    }

    /** Puts [text] on the clipboard and says so with [toast]. */
    @JvmStatic
    fun copyToClipboard(context: Context, text: String, toast: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("address", text))
        Toast.makeText(context, toast, Toast.LENGTH_SHORT).show()
    }

    /** Opens [url] in the browser or the app that handles it. */
    @JvmStatic
    fun openUrl(context: Context, url: String) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
