package app.trade2

/** Sparkline samples for one id. Failures yield an empty list. */
private suspend fun HomeViewModel.sparkFetcher(id: String): List<Double> =
    runCatching { repository.spark(id) }.getOrDefault(emptyList())
