/*
 * Value snapshot whose last sigs entry AddressActions kind 2 opens. Every field except refreshing
 * and sigs is nullable.
 */
package app.board

import `fun`.beldara.app.data.XAccount

data class FeesState(
    val fees: XAccount.Fees?,
    val binding: XAccount.Binding?,
    val linked: String?,
    val pending: String?,
    val msg: Pair<Boolean, String>?,
    val refreshing: Boolean,
    val sigs: List<String>
)
