package `fun`.beldara.app.data

/** An empty price response, leaving the other fields at their defaults. */
internal suspend fun priceFallback(): PriceResp = PriceResp(null)
