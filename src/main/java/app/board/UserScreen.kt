/*
 * Shows one wallet's profile from ProfileViewModel.state as a single lazy column. It holds a
 * header, follow counts and button, a stats item, an optional message banner, the followers or
 * following list, created coins and holdings. Taps go back to the view model (loading a follow
 * list, following, the banner action) or out through onOpenCoin and onOpenUser. Each section
 * appears only when its part of the state is present.
 */
@file:JvmName("ScreensKt")
@file:JvmMultifileClass

package app.board

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import app.auth.flows.AuthStore
import app.icons.FollowButton
import app.icons.FollowerCounts
import app.icons.UserListSection
import app.theme.NeonTheme
import app.ui.Components
import app.ui.bottomInset
import `fun`.beldara.app.data.FunName
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * Route "user/{wallet}": a wallet's name, SOL, follow counts with the follow button (not on your
 * own wallet), its followers or following list, created coins and holdings.
 */
@Composable
fun PortfolioScreen(onBack: () -> Unit, onOpenCoin: (String) -> Unit, viewModel: ProfileViewModel?, onOpenUser: (String) -> Unit) {
    val vm = viewModel ?: hiltViewModel<ProfileViewModel>()
    val userState = vm.state.collectAsState()
    val state by userState
    // The signed-in wallet, or null when signed out; it decides whether the follow button shows.
    val me by AuthStore.state.collectAsState()
    val scope = rememberCoroutineScope()
    val colors = NeonTheme.colors
    // Remembered per view model so the follow button gets the same action object across
    // recompositions.
    val follow = remember(vm) { ViewModelAction(vm, 1) }
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(18.dp, 0.dp, 18.dp, bottomInset()),
        verticalArrangement = Arrangement.spacedBy(10.dp)) {
        item { ScreenHeader(state.name ?: FunName.of(state.wallet), onBack, state.wallet) }
        item {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Tapping a count loads that list kind into state.list, which the list section
                // further down then shows.
                FollowerCounts(state.follows?.followers, state.follows?.following, Modifier.weight(1f)) { scope.launch { vm.loadSocialList(it) } }
                if (me != null && me != state.wallet) {
                    FollowButton(state.iFollow, state.busy, Modifier) { follow.invoke() }
                }
            }
        }
        // Net worth: the SOL in dollars plus the holdings.
        val netWorth = (state.sol ?: 0.0) * state.solUsd + state.holds.orEmpty().sumOf { it.usd }
        item(content = WalletStatsItem(netWorth, userState) as @Composable LazyItemScope.() -> Unit)
        state.msg?.let { m -> item { Components.ResultBanner(false, m, Components.pressable(3, Modifier, { ViewModelAction(vm, 0).invoke() }, true)) } }
        // The list pair splits into its kind and wallets; the kind is capitalised for the title,
        // so "followers" becomes "Followers".
        state.list?.let { (kind, wallets) ->
            item { UserListSection(kind.replaceFirstChar { it.uppercase() }, wallets, state.listLoading, onOpenUser) }
        }
        // A null or empty list leaves out the heading as well as the rows.
        state.created?.takeIf { it.isNotEmpty() }?.let { created ->
            item { Text("Created coins", style = Components.titleStyle(18.sp, color = colors.ink)) }
            items(created) { r -> Text("$" + r.coin.symbol + "  " + r.coin.name, Components.pressable(3, Modifier.fillMaxWidth(), { onOpenCoin(r.coin.mint) }, true).padding(vertical = 6.dp),
                style = Components.bodyStyle(14.sp, color = colors.ink)) }
        }
        state.holds?.takeIf { it.isNotEmpty() }?.let { holds ->
            item { Text("Holdings", style = Components.titleStyle(18.sp, color = colors.ink)) }
            // Holdings show the dollar value to two decimals and open the coin by the holding's
            // key; the token amount is not shown.
            items(holds) { h -> Text("$" + h.symbol + "  " + String.format(Locale.US, "$%.2f", h.usd), Components.pressable(3, Modifier.fillMaxWidth(), { onOpenCoin(h.key) }, true).padding(vertical = 6.dp),
                style = Components.bodyStyle(14.sp, color = colors.ink)) }
        }
    }
}
