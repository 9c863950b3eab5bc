package `fun`.beldara.app.data

/**
 * Returns whatever solUsd() yields, adding no caching or error handling.
 */
internal suspend fun Repository.solD(): Double = solUsd()
