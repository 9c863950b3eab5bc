/*
 * Immutable snapshot of one caller's profile, follow state, call list, loading flag and error.
 */
package app.board

import `fun`.beldara.app.data.CallRow as Call
import `fun`.beldara.app.data.Leader

data class CallerState(val handle: String, val avatar: String?, val stats: Leader?, val followers: Int,
                       val calls: List<Call>?, val following: Boolean, val busy: Boolean, val err: String?)
