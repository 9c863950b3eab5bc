package app.trade2

/** Runs one of the home view model's initial loads. */
internal suspend fun CoinStateRefresher(homeViewModel: HomeViewModel) {
    // The other initial loads run beside this in CoinInitializer.
    homeViewModel.loadPumpCurve()
}
