/*
 * After a four-second delay, stores up to 200 wallets, comma-joined, under the tab key, and skips
 * null or empty lists.
 */
package app.board

import android.content.Context
import kotlinx.coroutines.delay

suspend fun saveTab(callers: ArrayList<LB.LbEntry>?, tab: String) {
    if (callers.isNullOrEmpty()) return
    delay(4000)
    val ids = callers.map { it.wallet }
    val prefs = LB.context?.getSharedPreferences("lb2", Context.MODE_PRIVATE)
    prefs?.edit()?.putString(tab, ids.take(200).joinToString(","))?.apply()
}
