package app.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** A short banner over the screen: [ok] picks the success or the error look. */
@Composable
fun showToast(ok: Boolean, text: String, modifier: Modifier = Modifier) {
    Components.ResultBanner(ok, text, modifier.padding(horizontal = 16.dp))
}
