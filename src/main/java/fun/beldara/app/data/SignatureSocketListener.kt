/*
 * Waits for a signature over a WebSocket: on open it subscribes at confirmed commitment, and each
 * signatureNotification is turned into a success or failure Result on the channel.
 */
package `fun`.beldara.app.data

import kotlinx.coroutines.channels.Channel
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.json.JSONObject

class SignatureSocketListener(
	private val sig: String,
	private val ch: Channel<Result<Boolean>>
) : WebSocketListener() {

	override fun onMessage(webSocket: WebSocket, text: String) {
		// Malformed or unrelated messages are swallowed; only signatureNotification frames send
		// anything.
		runCatching {
			val json = JSONObject(text)
			if (json.optString("method") == "signatureNotification") {
				// err is true when the value's err field is null, which here means the transaction
				// succeeded.
				val err = json.getJSONObject("params").getJSONObject("result").getJSONObject("value").isNull("err")
				ch.trySend(if (err) Result.success(true) else Result.failure(IllegalStateException("Transaction failed on-chain")))
			}
		}
	}

	override fun onOpen(webSocket: WebSocket, response: Response) {
		webSocket.send("""{"jsonrpc":"2.0","id":1,"method":"signatureSubscribe","params":["$sig",{"commitment":"confirmed"}]}""")
	}
}
