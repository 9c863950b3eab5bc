package `fun`.beldara.app.data

/** Hosted trending tokens for the 'new' feed. */
internal suspend fun trendingTokens(api: BeldaRaApi): List<TrendToken> {
    // Only the "new" feed is fetched; an empty list is returned as is.
    val tokens = api.trending("new").tokens
    return tokens
}
