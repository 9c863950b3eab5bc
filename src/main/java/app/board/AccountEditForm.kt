/*
 * Shows a profile edit form that the caller fully controls: each value comes in as a parameter and
 * each change goes back out through a callback. The form keeps no state of its own apart from the
 * image picker launcher, and the handle line appears only when an account is given.
 */
package app.board

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.NeonTheme
import app.ui.Components
import app.ui.input.showSelectableTile
import `fun`.beldara.app.data.XAccount

/** The account's name, bio and avatar picture, with Cancel and Save; Save is off while [busy]. */
@Composable
fun AccountEditForm(
    account: XAccount.Me?,
    name: String,
    onNameChange: (String) -> Unit,
    bio: String,
    onBioChange: (String) -> Unit,
    avatar: Uri?,
    onAvatarChange: (Uri?) -> Unit,
    busy: Boolean,
    onCancel: () -> Unit,
    onSave: () -> Unit,
) {
    // The system content picker returns the chosen image's Uri, or null when the user backs out,
    // and either value is passed on, so cancelling the picker clears an earlier choice.
    val pick = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { onAvatarChange(it) }
    Column(Modifier.fillMaxWidth().padding(18.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text("Edit profile", style = Components.titleStyle(22.sp))
        account?.let { Text("@" + it.handle, style = Components.bodyStyle(13.sp, color = NeonTheme.colors.muted)) }
        showSelectableTile("Name", name, onChange = onNameChange)
        showSelectableTile("Bio", bio, singleLine = false, minHeight = 90.dp, maxLength = 160, onChange = onBioChange)
        // The label only reports whether a picture is set; the tap opens the picker limited to
        // image types.
        Components.secondaryButton(if (avatar == null) "Choose a picture" else "Picture chosen", Modifier.fillMaxWidth()) { pick.launch("image/*") }
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            Components.secondaryButton("Cancel", Modifier.weight(1f), onClick = onCancel)
            // The guard drops taps while busy is true, so a save that is already running is not
            // started a second time.
            Components.FilledButton("Save", Modifier.weight(1f), isLoading = busy, onClick = { if (!busy) onSave() })
        }
    }
}
