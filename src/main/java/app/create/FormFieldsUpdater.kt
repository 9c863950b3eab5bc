/*
 * Callback that copies the values it receives into the form's Compose state and marks the form
 * ready.
 */
package app.create

import android.net.Uri
import androidx.compose.runtime.MutableState

class FormFieldsUpdater(
    private val nameField: MutableState<String>,
    private val tickerField: MutableState<String>,
    private val descField: MutableState<String>,
    private val twitterField: MutableState<String>,
    private val readyField: MutableState<Boolean>,
    private val imageField: MutableState<Uri?>
) : Function5<String, String, String, Any?, Comparable<*>?, Unit> {
    override fun invoke(name: String, ticker: String, desc: String, handle: Any?, picked: Comparable<*>?) {
        // handle must be a non-null String, or the cast throws.
        val twitter = handle as String
        val image = picked as Uri?
        nameField.value = name
        tickerField.value = ticker
        descField.value = desc
        twitterField.value = twitter
        readyField.value = true
        // A null image leaves any image already picked in place, while the text fields are always
        // overwritten.
        if (image != null) {
            imageField.value = image
        }
    }
}
