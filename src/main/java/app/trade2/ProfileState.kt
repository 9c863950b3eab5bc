/*
 * Immutable profile state whose defaults (empty name and posts, zero SOL price, null optional
 * fields, false flags) describe nothing loaded yet, and it is changed by copying.
 */
package app.trade2

import `fun`.beldara.app.data.FollowInfo
import `fun`.beldara.app.data.Portfolio

data class ProfileState(
    val name: String = "",
    val pf: Portfolio? = null,
    val solUsd: Double = 0.0,
    val msg: String? = null,
    val adminMsg: String? = null,
    val gated: Boolean = false,
    val follow: FollowInfo? = null,
    val list: Pair<*, *>? = null,
    val listLoading: Boolean = false,
    val posts: List<GatedPost> = emptyList(),
    val isLoading: Boolean = false,
)
