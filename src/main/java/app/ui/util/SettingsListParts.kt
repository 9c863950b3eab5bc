package app.ui.util

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.dp
import app.theme.NeonTheme
import app.ui.bottomInset
import app.ui.compose.composeValue
import app.ui.compose.runComposable
import app.ui.textStyle
import kotlinx.coroutines.flow.StateFlow

/** The current value of [flow] as state in the composition of [composer], following its changes. */
fun <T> rememberFlowState(flow: StateFlow<T>, composer: Composer): State<T> = composeValue(composer) { flow.collectAsState() }

/** The end of a list: [note] when given, then room for the bottom bar. */
fun footer(note: String?, composer: Composer, changed: Int) {
    runComposable(composer, changed) {
        if (note != null) Text(note, Modifier.padding(top = 12.dp), style = textStyle(12.sp, color = NeonTheme.colors.muted))
        Spacer(Modifier.height(bottomInset()))
    }
}
