/*
 * Renders the blocked wallets as one panel of rows. Each row shows an avatar, a display name, a
 * wallet label and an Unblock button, with dividers placed between rows. The lambda reads the
 * shared State when it runs, and tapping Unblock removes that entry through Blocks keyed by its
 * wallet.
 */
package app.menu

import app.avatar.WalletAvatar
import app.ui.RowDivider
import app.ui.panel
import app.ui.tappable
import app.theme.NeonTheme
import `fun`.beldara.app.data.Blocks
import `fun`.beldara.app.data.HolderRules

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.traversalIndex
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Returns a lazy-item lambda rather than being a composable, so the caller can hand it straight to
 * item(content = ...).
 */
fun blockListItem(blocks: State<List<Blocks.Entry>>): @Composable LazyItemScope.() -> Unit = {
    Column(
        Modifier
            .fillMaxWidth()
            .panel(22),
    ) {
        // Dividers go only before rows after the first, so an empty list leaves an empty panel and
        // a single entry has no divider.
        blocks.value.forEachIndexed { index, entry ->
            if (index > 0) RowDivider()
            // Hidden wallets show as "Trader", long ones are shortened
            val shownName = entry.name.takeIf { it.isNotBlank() }
                ?: entry.wallet.takeIf { !HolderRules.isHidden(it) }?.let { w ->
                    if (w.length > 10) "${w.take(4)}…${w.takeLast(4)}" else w
                }
                ?: "Trader"
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 14.dp, vertical = 12.dp)
                    .semantics { isTraversalGroup = true },
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Leading @ characters are dropped only for the avatar label; the text row still
                // shows them.
                WalletAvatar(entry.wallet, shownName.trimStart('@'), 40)
                Spacer(Modifier.size(12.dp))
                Column(Modifier.weight(1f)) {
                    Text(
                        shownName,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        style = TextStyle(fontSize = 15.sp, fontWeight = FontWeight.Bold),
                    )
                    // This line ignores entry.name, so when the name is blank and the wallet is
                    // visible, both lines show the same shortened wallet.
                    val shownWallet = entry.wallet.takeIf { !HolderRules.isHidden(it) }?.let {
                        if (it.length > 10) "${it.take(4)}…${it.takeLast(4)}" else it
                    } ?: "Trader"
                    Text(
                        shownWallet,
                        modifier = Modifier.padding(top = 2.dp),
                        maxLines = 1,
                        style = TextStyle(fontSize = 12.sp, fontWeight = FontWeight.Normal, color = NeonTheme.colors.textSecondary),
                    )
                }
                Text(
                    "Unblock",
                    modifier = Modifier
                        .clip(RoundedCornerShape(12.dp))
                        .background(NeonTheme.colors.surface)
                        .border(1.dp, NeonTheme.colors.accent.copy(alpha = 0.35f), RoundedCornerShape(12.dp))
                        .tappable(onClick = { Blocks.unblock(entry.wallet) })
                        .semantics { traversalIndex = index.toFloat() }
                        .padding(horizontal = 14.dp, vertical = 8.dp),
                    style = TextStyle(fontSize = 13.5.sp, fontWeight = FontWeight.Bold, color = NeonTheme.colors.accent),
                )
            }
        }
    }
}
