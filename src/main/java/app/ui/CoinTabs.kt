/*
 * Shows the coin tab page chosen by coinTab inside a lazy list item, and animates between pages
 * when the tab changes; every callback and state holder is handed to CoinTabPage unchanged.
 */
package app.ui

import android.content.Context
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.trade2.CoinViewModel

/**
 * The state holders are passed as MutableState objects rather than their values, so CoinTabPage
 * gets the holders themselves. It receives the lambda's tab, not coinTab.value, so during a
 * cross-fade the outgoing page keeps drawing its own tab.
 */
@Composable
fun LazyItemScope.renderCoinTabs(
    coinTab: MutableIntState,
    onOpenCoin: (String) -> Unit,
    viewModel: CoinViewModel,
    onConnectWallet: () -> Unit,
    context: Context,
    onShowPlans: () -> Unit,
    pendingWallet: MutableState<String>,
    walletError: MutableState<String?>,
    showMoreWallets: MutableState<Boolean>,
) {
    // The content is keyed on the tab index, so changing coinTab cross-fades the old page out and
    // the new page in.
    AnimatedContent(
        targetState = coinTab.value,
        transitionSpec = { fadeIn() togetherWith fadeOut() },
        label = "coinTab",
    ) { tab ->
        CoinTabPage(
            tab,
            onOpenCoin,
            viewModel,
            onConnectWallet,
            context,
            onShowPlans,
            pendingWallet,
            walletError,
            showMoreWallets,
        )
    }
}
