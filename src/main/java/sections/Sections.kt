package sections

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.autolaunch.InputField
import app.theme.NeonTheme
import app.ui.Components

/** Sections of the settings screen (ScreenContentLambda); only the admin panel stands here. */
object Sections {
    /**
     * The admin preview panel: while locked, a field for the admin link and Unlock; while unlocked,
     * Lock. [message] is the last unlock's outcome.
     */
    @Composable
    fun AdminPanel(unlocked: Boolean, message: String?, onUnlock: (String) -> Unit, onLock: () -> Unit) {
        val link = remember { mutableStateOf("") }
        Column(Modifier.fillMaxWidth().padding(vertical = 12.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            Text("Admin preview", style = Components.titleStyle(18.sp, color = NeonTheme.colors.ink))
            if (unlocked) {
                Components.secondaryButton("Lock", Modifier.fillMaxWidth(), onClick = onLock)
            } else {
                InputField(link.value, "Paste the admin link", Modifier.fillMaxWidth()) { link.value = it }
                Components.FilledButton("Unlock", Modifier.fillMaxWidth()) { onUnlock(link.value) }
            }
            message?.let { Text(it, style = Components.bodyStyle(13.5.sp, color = NeonTheme.colors.muted)) }
        }
    }
}
