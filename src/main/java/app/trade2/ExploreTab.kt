package app.trade2

/**
 * The explore lists. The list header picks its change column by ordinal: Trending shows the
 * chosen window, New "5M", TopMc "24H", Movers the movers window, the rest "24H".
 */
enum class ExploreTab { Trending, New, TopMc, Movers, Gainers, Watchlist }
