/*
 * Shows a 40dp round avatar driven by AuthStore.solanaAddressFlow. It recomposes whenever the
 * address changes and draws either a muted user icon or the address's first two characters.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.auth.flows.AuthStore
import app.icons.tokenIcon
import app.theme.NeonTheme

/** The signed-in wallet's round mark: its first two characters, or a person icon when signed out. */
@Composable
fun ProfileAvatar() {
    val colors = NeonTheme.colors
    val wallet by AuthStore.solanaAddressFlow.collectAsState()
    Box(Modifier.size(40.dp).clip(CircleShape).background(colors.avatar), contentAlignment = Alignment.Center) {
        // Copying the delegated value into a local lets the null check smart-cast it to non-null
        // in the else branch.
        val w = wallet
        // take(2) on an address of one character gives that character; an empty address gives
        // empty text.
        if (w == null) tokenIcon("user", 19.dp, colors.muted)
        else Text(w.take(2), style = headingStyle(14.sp, color = colors.soft))
    }
}
