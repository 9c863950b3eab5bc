package `fun`.beldara.app.data

/**
 * Returns whatever registry() yields, adding no caching or error handling.
 */
internal suspend fun Repository.regD(): List<Coin> = registry()
