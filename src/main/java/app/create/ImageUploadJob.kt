/*
 * Reads the chosen image on the IO dispatcher, then passes its bytes and MIME type together with
 * the form fields to launchEvmCoin. If reading throws, it clears the busy flag and status and
 * shows an image error in uiState instead.
 */
package app.create

import android.content.Context
import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ImageUploadJob(
    private val viewModel: CoinLaunchViewModel,
    private val ctx: Context,
    private val uri: Uri,
    private val name: String,
    private val symbol: String,
    private val description: String,
    private val website: String,
    private val twitter: String,
    private val telegram: String,
    private val weight: Double,
) {
    suspend fun run() {
        // Only reading the image is guarded; a failing launch propagates.
        val read = runCatching { withContext(Dispatchers.IO) { UploadImageAction(viewModel, ctx, uri).invoke() } }
        read.onSuccess { (bytes, mime) ->
            viewModel.launchEvmCoin(bytes, mime, name, symbol, description, website, twitter, telegram, weight)
        }
        // Runs only when reading failed, so this branch and onSuccess never both fire.
        if (read.exceptionOrNull() != null) {
            val launchStatusRef = viewModel.uiState
            launchStatusRef.value = launchStatusRef.value.copy(busy = false, status = "", error = "Couldn't read that image.")
        }
    }
}
