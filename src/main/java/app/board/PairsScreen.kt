@file:JvmName("ScreensKt")
@file:JvmMultifileClass

package app.board

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.ui.Components
import app.ui.bottomInset

private val PAIR_TABS = listOf("New", "Bonding", "Graduated")

/**
 * Route "pairs": new launches on Solana (new, on the bonding curve, graduated) or on another
 * enabled chain, refreshed by the view model's loop. A row opens its coin; Buy opens it ready to
 * buy.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NewPairsScreen(onBack: () -> Unit, onOpenCoin: (String) -> Unit, onQuickBuy: (String) -> Unit, viewModel: BoardViewModel?) {
    val vm = viewModel ?: hiltViewModel<BoardViewModel>()
    val pairs = vm.state.collectAsState()
    val state by pairs
    // Bumped by each pull, so the rows start over with the reloaded list.
    val session = remember { mutableIntStateOf(0) }
    LaunchedEffect(vm) { vm.restartRefresh() }
    val rows = state.lists[BoardViewModel.stateKey(state)]
    Column(Modifier.fillMaxSize()) {
        ScreenHeader("New pairs", onBack, "Fresh launches, bonding curves and graduations")
        if (state.chains.size > 1) {
            LazyRow(contentPadding = PaddingValues(18.dp, 10.dp, 18.dp, 0.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                items(state.chains.size) { i ->
                    val chain = state.chains[i]
                    Components.Chip(chain.replaceFirstChar { it.uppercase() }, state.chain == chain) { vm.updateChain(chain = chain) }
                }
            }
        }
        // Only Solana has the three launch tabs.
        if (state.chain == "solana") {
            LazyRow(contentPadding = PaddingValues(18.dp, 10.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                items(PAIR_TABS.size) { i -> Components.Chip(PAIR_TABS[i], state.tab == i) { vm.updateChain(tab = i) } }
            }
        }
        PullToRefreshBox(isRefreshing = false, onRefresh = { session.intValue++; vm.removeEntry() }, modifier = Modifier.fillMaxSize()) {
            LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(18.dp, 6.dp, 18.dp, bottomInset()),
                verticalArrangement = Arrangement.spacedBy(8.dp)) {
                when {
                    rows == null -> item { Components.LoadingIndicator(2.dp, 24.dp) }
                    // The failure (tagged "pairs-error") and empty states, each with its retry.
                    rows.isEmpty() && state.error -> item(content = PairsStateItems(vm, 0) as @Composable LazyItemScope.() -> Unit)
                    rows.isEmpty() -> item(content = PairsStateItems(vm, 1) as @Composable LazyItemScope.() -> Unit)
                    // Rows on the graduated tab get no curve or Buy (MarketRowItem).
                    else -> items(rows.size, key = { rows[it].key },
                        itemContent = MarketRowItem(rows, true, rows, onOpenCoin, onQuickBuy, session, pairs).asItems())
                }
            }
        }
    }
}

/** A row-content class as a lazy list's item content. */
@Suppress("UNCHECKED_CAST")
internal fun MarketRowItem.asItems(): @Composable LazyItemScope.(Int) -> Unit = this as @Composable LazyItemScope.(Int) -> Unit
