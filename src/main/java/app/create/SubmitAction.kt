/*
 * Submit handler for the coin form. It reads the form fields, sets a progress status in the UI
 * state and launches work on the view model's scope. That work is either an image upload followed
 * by creation, or a name and ticker check followed by creation.
 */
package app.create

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import app.session.ApiStore
import kotlinx.coroutines.launch

class SubmitAction(
    private val hasImage: Boolean,
    private val viewModel: CoinLaunchViewModel,
    private val context: Context,
    private val amount: Double,
    private val loadingField: MutableState<Boolean>,
    private val imageField: MutableState<Uri?>,
    private val nameField: MutableState<String>,
    private val tickerField: MutableState<String>,
    private val descField: MutableState<String>,
    private val twitterField: MutableState<String>,
    private val telegramField: MutableState<String>,
    private val webField: MutableState<String>
) : Function0<Unit> {
    override fun invoke() {
        loadingField.value = false
        val state = viewModel.uiState
        val image = imageField.value
        val name = nameField.value.trim()
        // Only the name and description are trimmed; the ticker and links are passed as typed.
        val ticker = tickerField.value
        val targetRef = descField.value.trim()
        val tw = twitterField.value
        val tg = telegramField.value
        val web = webField.value
        // With hasImage set but no image chosen, or with no stored token on the other path,
        // nothing is launched and no status is shown.
        if (hasImage) {
            if (image != null) {
                // The status is set before launching, so the UI shows progress at once.
                state.value = state.value.copy(true, status = "Uploading image & details…", error = null)
                viewModel.viewModelScope.launch {
                    viewModel.createCoin(context, image, name, ticker, targetRef, tw, tg, web, amount)
                }
            }
        } else {
            val data = ApiStore.token.value
            if (data != null) {
                val api = viewModel.repository.apiRaw
                state.value = state.value.copy(true, status = "Checking name and ticker…", error = null)
                viewModel.viewModelScope.launch {
                    viewModel.checkAndCreate(name, ticker, targetRef, tw, tg, web, image, api, data, amount, context)
                }
            }
        }
    }
}
