/*
 * Waits for a signature's outcome by launching a SignaturePoller in the caller's scope, taking the
 * first Result from the shared channel, cancelling the poller, then returning true or rethrowing
 * the failure.
 */
package `fun`.beldara.app.data

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

internal class SignatureConfirmation(
	private val ch: Channel<Result<Boolean>>,
	private val repository: Repository,
	private val sig: String
) {

	suspend operator fun invoke(scope: CoroutineScope): Boolean {
		val job = scope.launch { SignaturePoller(ch, repository, sig).invoke() }
		val confirmation = ch.receive()
		job.cancel()
		return confirmation.getOrThrow()
	}
}
