/*
 * Draws a scrollable consent screen with a heading, one tappable card per item (icon, label and
 * checkbox), a link for each legal document, and a continue button. Tick state lives in the
 * caller's checked list, and both the card click and the checkbox write to it by index. The list
 * therefore needs at least as many entries as items. The continue button reads the same list, so
 * it becomes enabled on recomposition once every entry is true.
 */
package app.onboarding

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import app.legal.LegalDocument
import app.theme.appColors
import app.theme.mutedTextColor
import app.ui.cardBackground

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun OnboardingScreen(
    /** Icon and text of each point the user has to confirm. */
    items: List<Pair<ImageVector, String>>,
    /** Called by the continue button, which is enabled once every item is ticked. */
    onAgree: () -> Unit,
    /** Tick state of each item, by index. */
    checked: SnapshotStateList<Boolean>,
    /** Called with the document whose button was pressed. */
    onOpenDocument: (LegalDocument) -> Unit,
) {
    // Insets are applied before scrolling, which keeps the content clear of the navigation bar and
    // the keyboard. The 22 dp padding comes after verticalScroll, so it sits inside the scrolled
    // content and moves with it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .navigationBarsPadding()
            .imePadding()
            .verticalScroll(rememberScrollState())
            .padding(22.dp),
    ) {
        Spacer(Modifier.height(16.dp))
        Text("Before you start", style = MaterialTheme.typography.headlineMedium)
        Spacer(Modifier.height(6.dp))
        Text("Please confirm each point. Tap to tick.", color = mutedTextColor())
        Spacer(Modifier.height(18.dp))

        // Index i ties each card to checked[i]; if the list is shorter than items, reading a
        // card's state throws.
        items.forEachIndexed { i, (icon, label) ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 5.dp)
                    .cardBackground()
                    .clickable { checked[i] = !checked[i] }
                    .padding(14.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(icon, contentDescription = null, tint = appColors().accent)
                Spacer(Modifier.width(12.dp))
                Text(
                    label,
                    modifier = Modifier.weight(1f),
                    style = MaterialTheme.typography.bodyMedium,
                )
                // The checkbox stores the value it is given, while the card click flips the
                // current one, so both paths update the same single entry.
                Checkbox(
                    checked = checked[i],
                    onCheckedChange = { checked[i] = it },
                )
            }
        }

        Spacer(Modifier.height(12.dp))
        Text(
            "By continuing you agree to the Terms of Service, Privacy Policy and Risk Disclosure.",
            color = mutedTextColor(),
            style = MaterialTheme.typography.bodySmall,
        )

        FlowRow {
            // There is one text button per LegalDocument entry, in declaration order, and FlowRow
            // wraps them onto further lines when they don't fit.
            for (document in LegalDocument.entries) {
                TextButton(onClick = { onOpenDocument(document) }) {
                    Text(document.title)
                }
            }
        }

        Spacer(Modifier.height(10.dp))
        // Enabled state comes from checked.all, which returns true for an empty list, so with an
        // empty checked list the button is enabled from the start.
        Button(
            onClick = onAgree,
            modifier = Modifier
                .fillMaxWidth()
                .height(54.dp),
            enabled = checked.all { it },
            shape = RoundedCornerShape(16.dp),
        ) {
            // BUTTON is brought in as the receiver so that its RowScope.Content extension can run
            // inside the button's row.
            with(OnboardingButtons.BUTTON) { Content() }
        }
    }
}
