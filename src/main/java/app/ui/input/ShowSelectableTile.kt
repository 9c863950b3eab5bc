/*
 * Wraps OutlinedTextField as a controlled field: the caller keeps [value] and receives each edit
 * through onChange.
 */
package app.ui.input

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** A labelled text field of the sheets; input past [maxLength] characters is cut off. */
@Composable
fun showSelectableTile(
    label: String,
    value: String,
    modifier: Modifier = Modifier,
    singleLine: Boolean = true,
    minHeight: Dp = 0.dp,
    maxLength: Int = Int.MAX_VALUE,
    onChange: (String) -> Unit,
) {
    // Each edit is cut with take before the caller sees it, so with maxLength 4, pasting "abcdef"
    // hands on "abcd". The default Int.MAX_VALUE never cuts.
    OutlinedTextField(
        value = value,
        onValueChange = { onChange(it.take(maxLength)) },
        modifier = modifier.fillMaxWidth().heightIn(min = minHeight),
        label = { Text(label) },
        singleLine = singleLine,
    )
}
