/*
 * Callback for the coin chart screen. Kinds 0 and 1 store the chosen chart metric or mode in the
 * view model, persist it through Prefs and track analytics. Any other kind reads the input as a
 * Live.Status and folds it into the UI state.
 */
package app.ui

import app.analytics.Analytics
import app.onboarding.OnboardingActions
import app.trade2.CoinViewModel
import `fun`.beldara.app.data.Live
import `fun`.beldara.app.data.Prefs

class LiveChartHandler(val viewModel: CoinViewModel, val kind: Int) : Function1<Any?, Any?> {
   override fun invoke(ip: Any?): Any? {
      when (kind) {
         0 -> {
            val metric = ip as String
            viewModel.chartMetric.value = metric
            Prefs.setChart(metric = metric)
            Analytics.track()
         }

         1 -> {
            val mode = ip as String
            viewModel.chartMode.value = mode
            Prefs.setChart(mode = mode)
            Analytics.track()
         }

         else -> {
            val status = ip as Live.Status
            // 2 = subscribed with an event in the last 30 s, 1 = subscribed, 0 = not subscribed.
            val s = if (status.subscribed) {
               // An event 10 s old gives 2; lastEvent 0 or an event 45 s old gives 1.
               if (status.lastEvent > 0 && System.currentTimeMillis() - status.lastEvent < 30_000L) 2
               else 1
            } else 0
            val cur = viewModel.uiState.value
            // An update is sent only when the derived level or the sources differ, so an unchanged
            // status produces no state update.
            if (s != cur.stream || status.sources != cur.streamSources) {
               viewModel.updateState(
                  OnboardingActions(s, status, 3) as (app.trade2.CoinState) -> app.trade2.CoinState,
               )
            }
         }
      }
      return Unit
   }
}
