/*
 * Reads the signer's address and, when both it and the current chain resolve, its balance. It also
 * fetches a link and writes all three into the UI state in one compare-and-set loop. It does
 * nothing until a config is loaded.
 */
package app.create

import `fun`.beldara.app.data.EvmLaunch
import `fun`.beldara.app.data.EvmSign
import java.math.BigDecimal

internal suspend fun balanceLinkCoroutine(viewModel: CoinLaunchViewModel) {
        val current = viewModel.uiState.value
        if (current.config == null) {
            return
        }
        
        val address = EvmSign.signer.address()
        var balance: Double? = null
        val chain = EvmLaunch.chain(current.chain)
        if (address != null && chain != null) {
            val wei = EvmLaunch.balanceWei(viewModel.repository.httpClient, chain, address)
            if (wei != null) {
                // Shifts 18 decimal places, so 1500000000000000000 wei becomes 1.5.
                balance = BigDecimal(wei).movePointLeft(18).toDouble()
            }
        }

        val link = EvmLaunch.link(viewModel.repository.httpClient)
        val state = viewModel.uiState
        while (true) {
            val value = state.value
            if (state.compareAndSet(value, value.copy(address = address, ethBalance = balance, link = link))) {
                break
            }
        }
    }
