package app.trade2

import app.auth.flows.AuthStore
import `fun`.beldara.app.data.EvmChains
import `fun`.beldara.app.data.Repository
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.trade2.MarketConstants.lastUpdateTime
import app.trade2.MarketConstants.stateFlow

/** Выбор кошельков, обновление портфеля/цен/токенов. */
class PortfolioSync(val repo: Repository) {

    companion object {
        /** Переключение активного кошелька: состояние собирается заново, таймер обновления токенов сбрасывается. */
        @JvmStatic
        fun selectWallet(address: String?) {
            // Skips only a repeat of the same non-null address; selecting null always rebuilds the
            // state and clears the EVM card.
            if (stateFlow.value.address == address && address != null) return
            stateFlow.value = WalletState(address = address, evmAddress = AuthStore.addressState.value,
                evmOn = stateFlow.value.evmOn, evm = if (address != null) stateFlow.value.evm else null,
                refreshing = address != null)
            // A zero timestamp makes the next loadTokens fetch instead of hitting the one-minute
            // throttle.
            lastUpdateTime = 0L
        }
    }

    /** Сетевое обновление кошелька: баланс и курс, портфель, токены. */
    suspend fun refreshWallet(address: String) {
        val sol = repo.solUsd()
        // баланс обновляется отдельно от портфеля
        val bal = repo.solBalance(address)
        // The active wallet may change while the calls suspend; results for an inactive address
        // are dropped.
        if (bal != null && AuthStore.activeAddress.value == address)
            stateFlow.update { it.copy(solUsd = sol, solBal = bal) }
        val port = runCatching { repo.portfolio(address) }.getOrNull()
        if (AuthStore.activeAddress.value == address)
            // A failed portfolio fetch keeps the previous portfolio but still clears refreshing.
            stateFlow.update { it.copy(solUsd = sol, pf = port ?: it.pf, refreshing = false) }
        runCatching { loadTokens(address) }
    }

    /** EVM-карточка для EVM-адреса; грузится, только если EVM включён. */
    suspend fun loadChainCard() {
        val evmA = AuthStore.addressState.value ?: return
        if (!stateFlow.value.evmOn) return
        val card = runCatching { EvmChains.load(repo.httpClient, repo, evmA) }.getOrElse { return }
        stateFlow.update { it.copy(evm = card) }
    }

    /** Токены кошелька с ценами и 24h-изменением; не чаще раза в минуту, пока список не пуст. */
    suspend fun loadTokens(address: String) {
        // The throttle applies only while holdings are non-empty, so an empty list is fetched
        // every time.
        if (System.currentTimeMillis() - lastUpdateTime < 60_000L && stateFlow.value.ext.isNotEmpty()) return
        // Set before fetching, so a failed fetch also counts toward the minute.
        lastUpdateTime = System.currentTimeMillis()
        // 60 mints plus the SOL mint make 61 ids, split into chunks of 30, 30 and 1; a failing
        // chunk is dropped.
        val raw = repo.p2.solTokens(address)
            .sortedByDescending { it.amount }.take(60)
        // цены, метаданные и 24h-изменение — из prices, пачками по 30
        val prices = (raw.map { it.mint } + "So11111111111111111111111111111111111111112").chunked(30)
            .flatMap { chunk -> runCatching { repo.p2.prices("solana", chunk).entries }.getOrElse { emptySet() } }
            .associate { it.key to it.value }
        val holds = raw.mapNotNull { t ->
            val info = prices[t.mint.lowercase()] ?: return@mapNotNull null
            ExtHold(
                mint = t.mint, symbol = info.symbol, name = info.name, icon = info.icon,
                amount = t.amount, usd = t.amount * info.usdPrice, ch24h = info.ch24h,
            )
        }.filter { it.usd >= 0.01 }
        val changes = prices.mapNotNull { (m, info) -> info.ch24h?.let { m to it.toDouble() } }.toMap()
        if (AuthStore.activeAddress.value == address)
            stateFlow.update { it.copy(
                ext = holds,
                solCh24 = changes["So11111111111111111111111111111111111111112".lowercase()] ?: it.solCh24,
                ch24 = changes,
            ) }
    }
}

/** Reloads [address]'s wallet (balance, portfolio, tokens), then the EVM card. */
suspend fun TradeViewModel.refresh(address: String) {
    sendMessage(address)
    refresh()
}

/** Pull to refresh on the wallet tab: the active wallet is reloaded. */
fun TradeViewModel.reload(): Job = viewModelScope.launch {
    uiState.update { it.copy(refreshing = true) }
    // A failed reload still clears refreshing.
    runCatching { state.value.address?.let { refresh(it) } }
    uiState.update { it.copy(refreshing = false) }
}

/** Hides the wallet tab's toast. */
fun TradeViewModel.clearToast() = uiState.update { it.copy(msg = null) }
