/*
 * Shows the blocked-wallet screen as a lazy column with a back header and one panel item. It
 * passes the collected State object itself, not its value, so blockListItem reads blocks.value
 * inside its own lambda and list changes recompose that item.
 */
package app.menu

import app.ui.BackHeader
import app.layout.bottomContentPadding
import `fun`.beldara.app.data.Blocks

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

@Composable
fun BlockScreen(onBack: () -> Unit) {
    val blocks = Blocks.list.collectAsState()
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .semantics { isTraversalGroup = true },
        contentPadding = PaddingValues(start = 18.dp, end = 18.dp, bottom = bottomContentPadding()),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        item { BackHeader(onBack) }
        // The whole list is a single lazy item, so every entry is composed at once rather than per
        // visible row.
        item(content = blockListItem(blocks))
    }
}
