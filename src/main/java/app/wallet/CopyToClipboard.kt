/*
 * Copies text to the system clipboard as a plain-text clip labelled "address".
 */
package app.wallet

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

/** Puts an address on the clipboard. */
fun copyToClipboard(context: Context, address: String) {
    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    // Replaces the current clip.
    clipboard.setPrimaryClip(ClipData.newPlainText("address", address))
}
