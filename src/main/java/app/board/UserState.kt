package app.board

import `fun`.beldara.app.data.FollowCounts

/**
 * activity is non-null, unlike created and holds, so callers need no null check.
 */
data class UserState(val wallet: String, val name: String, val sol: Double?, val solUsd: Double, val holds: List<Holding2>?, val created: List<Coin>?, val follows: FollowCounts?, val iFollow: Boolean, val busy: Boolean, val msg: String?, val list: Pair<List<Coin>, Holding?>?, val listLoading: Boolean, val history: x5.p_2?, val pnl: Double?, val activity: List<Coin>)
