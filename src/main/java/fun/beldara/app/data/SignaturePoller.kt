/*
 * Polls getSignatureStatuses for one signature every 400 ms until it reports an error or a
 * confirmed or finalized status, then sends that outcome to the channel and stops.
 */
package `fun`.beldara.app.data

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import org.json.JSONObject

internal class SignaturePoller(
	private val ch: Channel<Result<Boolean>>,
	private val repository: Repository,
	private val sig: String
) {

	suspend operator fun invoke() {
		while (true) {
			// RPC or parsing failures, and a signature with no status entry yet, become null and
			// simply wait for the next poll.
			val stat = runCatching {
				(repository.rpc("getSignatureStatuses", "[[\"$sig\"]]") as JSONObject)
					.getJSONObject("result")
					.getJSONArray("value")
					.opt(0) as? JSONObject
			}.getOrNull()
			if (stat != null) {
				if (!stat.isNull("err")) {
					ch.trySend(Result.failure(IllegalStateException("Transaction failed on-chain")))
					return
				}
				// Any other status, including an empty string, keeps the loop going.
				when (stat.optString("confirmationStatus")) {
					"confirmed", "finalized" -> {
						ch.trySend(Result.success(true))
						return
					}
				}
			}
			delay(400)
		}
	}
}
