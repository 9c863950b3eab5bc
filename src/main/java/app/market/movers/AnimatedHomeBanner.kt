package app.market.movers

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.WindowSelector
import `fun`.beldara.app.data.Prefs

/** Window picker for the movers section; saves the choice and closes the picker. */
internal fun moversWindowPicker(
    account: MutableState<String>,
    window: MutableState<String>,
    pickerOpen: MutableState<Boolean>,
): @Composable AnimatedVisibilityScope.() -> Unit = {
    WindowSelector(window.value, Modifier.padding(top = 10.dp), null) {
        // Saved per account under the "movers" key. window itself is not written here.
        Prefs.setWin("movers", it, account.value)
        // Closes only after the choice is saved.
        pickerOpen.value = false
    }
}

/** Window picker for the trending section; saves the choice and closes the picker. */
internal fun trendingWindowPicker(
    account: MutableState<String>,
    window: MutableState<String>,
    pickerOpen: MutableState<Boolean>,
): @Composable AnimatedVisibilityScope.() -> Unit = {
    WindowSelector(window.value, Modifier.padding(top = 10.dp), null) {
        // The "trending" key keeps this choice apart from the movers window for the same account.
        Prefs.setWin("trending", it, account.value)
        // Closes only after the choice is saved.
        pickerOpen.value = false
    }
}
