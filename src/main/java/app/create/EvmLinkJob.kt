/*
 * Links a wallet address to a handle by signing a timestamped link message with the shared signer
 * and posting the address, timestamp and signature through the view model's HTTP client. It then
 * writes the returned link, stamped with this address, or an error into uiState, clearing linking
 * either way.
 */
package app.create

import app.analytics.Analytics
import `fun`.beldara.app.data.EvmLaunch
import `fun`.beldara.app.data.EvmSign
import java.time.Instant

class EvmLinkJob(
    private val address: String,
    private val handle: String,
    private val viewModel: CoinLaunchViewModel,
) {
    suspend fun run() {
        // Any exception from signing or posting becomes a failure result, so run does not throw
        // for those.
        val result = runCatching {
            // The same issuedAt string goes into both the signed message and the post, so the two
            // must match.
            val issuedAt = Instant.now().toString()
            val signer = EvmSign.signer
            val message = EvmLaunch.linkMessage(handle, address, issuedAt)
            val signature = signer.signMessage(message)
            EvmLaunch.linkPost(viewModel.repository.httpClient, address, issuedAt, signature)
        }
        val launchStatusRef = viewModel.uiState
        result.onSuccess { link ->
            Analytics.trackLink()
            launchStatusRef.value = launchStatusRef.value.copy(link = link.copy(wallet = address), linking = false)
        }
        result.onFailure { e ->
            launchStatusRef.value = launchStatusRef.value.copy(error = CoinLaunchViewModel.err(e.message), linking = false)
        }
    }
}
