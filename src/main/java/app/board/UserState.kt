/*
 * Immutable snapshot keyed by a wallet string, combining balances, holdings, created rows, follow
 * counts, history, activity and busy flags; change it by copying.
 */
package app.board

import `fun`.beldara.app.data.Activity
import `fun`.beldara.app.data.FollowCounts
import `fun`.beldara.app.data.MfRow

data class UserState(val wallet: String, val name: String?, val sol: Double?, val solUsd: Double, val holds: List<UsdHolding>?, val created: List<MfRow>?, val follows: FollowCounts?, val iFollow: Boolean, val busy: Boolean, val msg: String?, val list: Pair<String, List<String>?>?, val listLoading: Boolean, val history: Triple<Int, Int, Int>?, val pnl: Double?, val activity: List<Activity>)
