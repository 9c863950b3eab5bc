/*
 * Fetches the launch config with retries and checks the selected chain against it, then starts
 * creation through the view model. With no config at all, it clears the config and resets the
 * chain to solana.
 */
package app.create

import `fun`.beldara.app.data.EvmLaunch
import kotlinx.coroutines.delay

// Up to four attempts with a growing delay; falls back to the config already in the state.
internal suspend fun configLoadCoroutine(viewModel: CoinLaunchViewModel) {
        var result: EvmLaunch.Config? = null
        var attempt = 0
        while (true) {
            result = EvmLaunch.config(viewModel.repository.httpClient)
            if (result != null) {
                break
            }
            
            // Waits 1.5, 3, 4.5 and then 6 s. The limit is checked after the wait, so even the
            // fourth failure sleeps before giving up.
            delay((attempt + 1) * 1500L)
            attempt++
            if (attempt >= 4) {
                break
            }
        }

        if (result == null) {
            result = viewModel.uiState.value.config
        }
        
        if (result == null) {
            val state = viewModel.uiState
            while (true) {
                val value = state.value
                if (state.compareAndSet(value, value.copy(config = null, chain = "solana"))) {
                    break
                }
            }
            return
        }
        
        val state = viewModel.uiState
        while (true) {
            val value = state.value
            val config = result
            // Keeps the user's chain only if the config lists it. This is re-checked on each
            // compare-and-set retry, since the state may have changed in between.
            val chain = if (!config.chains.contains(value.chain)) "solana" else value.chain
            if (state.compareAndSet(value, value.copy(config = config, chain = chain))) {
                break
            }
        }
        if (result != null) {
            viewModel.launchCreate()
        }
    }
