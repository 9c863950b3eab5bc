@file:JvmMultifileClass
@file:JvmName("GameScreensKt")

package app.autolaunch

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.NeonTheme

/** A text field with a placeholder label, in the card's style. */
@Composable
fun InputField(value: String, label: String, modifier: Modifier = Modifier, singleLine: Boolean = true, onValueChange: (String) -> Unit) {
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        singleLine = singleLine,
        placeholder = { Text(label, style = TextStyle(fontSize = 14.sp, color = NeonTheme.colors.textHint)) },
        textStyle = TextStyle(fontSize = 14.sp, color = NeonTheme.colors.textPrimary),
        shape = RoundedCornerShape(12.dp),
    )
}
