package app.trade2

import `fun`.beldara.app.data.Seeds
import `fun`.beldara.app.data.toRow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

/** Name-search the coin list (debounced by 350 ms). */
internal suspend fun MarketViewModel.searchTokensTask(query: String) {
    delay(350) // debounce
    state.update { it.copy(searching = true) }
    // A failed search gives null, so the previous results stay on screen and Seeds is left
    // unchanged.
    val hits = runCatching { repository.p2.search(query).map { it.toRow() } }.getOrNull()
    // Unless EVM is on, keep only Solana rows.
    val evmOn = state.value.evmOn
    // Only the EVM flag read before filtering applies.
    val allHits = hits?.filter { row -> evmOn || row.chain == "solana" }
    allHits?.let { Seeds.put(it) }
    state.update { it.copy(search = allHits ?: it.search, searching = false) }
}
