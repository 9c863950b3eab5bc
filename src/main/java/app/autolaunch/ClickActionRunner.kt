package app.autolaunch

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast

/**
 * Click handler; kind picks the action: open a coin page, copy the
 * auto wallet address, or pass a message's text to a callback.
 */
class ClickActionRunner(
    @JvmField val receiver: Any?,
    @JvmField val kind: Int,
    @JvmField val payload: Any?,
) : () -> Unit {

    /**
     * Stores wallet as receiver and context as payload under kind 1, the copy branch.
     */
    constructor(context: Context, wallet: AutoWallet) : this(wallet, 1, context)

    override fun invoke() {
        when (kind) {
            // A null coinId does nothing and opens no page.
            0 -> (receiver as CoinInfo).coinId?.let {
                openLink(payload as Context, AppRepository.siteUrl() + "/coin/" + it)
            }
            1 -> {
                val context = payload as Context
                (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
                    .setPrimaryClip(
                        ClipData.newPlainText("auto wallet", (receiver as AutoWallet).pub))
                Toast.makeText(context, "Address copied", Toast.LENGTH_SHORT).show()
            }
            else -> (receiver as (String) -> Unit)((payload as ActionMessage).text)
        }
    }
}
