/*
 * Maps a CoinView onto a CoinState as a state transform, with caseIndex choosing whether the whole
 * coin profile or only the live stats get replaced.
 */
package app.trade2

import `fun`.beldara.app.data.CoinView

class CoinViewUpdater(
    private val coinView: CoinView,
    private val caseIndex: Int
) :
    (CoinState) -> CoinState {
    override operator fun invoke(st: CoinState): CoinState = when (caseIndex) {
    // Case 0 sets kind to ChainType.Mf and copies every profile, link and price field; any other
    // caseIndex refreshes only volume, traders and devSold and leaves the price and ch24h
    // untouched.
    0 -> st.copy(
        kind = ChainType.Mf,
        name = coinView.coin.name,
        symbol = coinView.coin.symbol,
        image = coinView.coin.image,
        creator = coinView.coin.creator,
        handle = coinView.coin.creatorHandle,
        createdAt = coinView.coin.createdAt,
        description = coinView.coin.description,
        nativeUsd = coinView.solUsd,
        priceUsd = coinView.priceUsd,
        vol24h = coinView.volume24hUsd,
        traders = coinView.stats.traders,
        ch24h = coinView.change24h,
        devSold = coinView.stats.devSold,
        twitter = coinView.coin.twitter,
        telegram = coinView.coin.telegram,
        website = coinView.coin.website,
        engine = coinView.coin.engine
    )
    else -> st.copy(
        vol24h = coinView.volume24hUsd,
        traders = coinView.stats.traders,
        devSold = coinView.stats.devSold
    )
}

}
