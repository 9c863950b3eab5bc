/*
 * Keeps blocked wallet IDs in SharedPreferences and publishes them as a set and as a newest-first
 * list of entries. Until init runs, block and unblock change only memory. Each change saves the
 * set and then rebuilds the list from per-wallet name and time keys.
 */
package `fun`.beldara.app.data

import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** Локальный список скрытых кошельков. */
object Blocks {
    private var sp: SharedPreferences? = null
    private val _set = MutableStateFlow<Set<String>>(emptySet())
    val set: StateFlow<Set<String>> = _set
    data class Entry(val wallet: String, val name: String, val at: Long)
    private val _list = MutableStateFlow<List<Entry>>(emptyList())
    val list: StateFlow<List<Entry>> = _list
    fun init(ctx: Context) {
        sp = ctx.getSharedPreferences("mf_blocks", Context.MODE_PRIVATE)
        // The stored set is copied because the instance SharedPreferences returns must not be
        // changed.
        _set.value = (sp?.getStringSet("w", emptySet()) ?: emptySet()).toSet(); rebuild()
    }
    fun isBlocked(wallet: String) = wallet.isNotEmpty() && _set.value.contains(wallet)
    fun block(wallet: String, name: String = "") {
        if (wallet.isEmpty()) return
        // Name and time are written before save, so rebuild can read them.
        sp?.edit()?.putString("n:$wallet", name.take(64))?.putLong("t:$wallet", System.currentTimeMillis())?.apply()
        _set.value = _set.value + wallet
        save()
    }
    fun unblock(wallet: String) {
        sp?.edit()?.remove("n:$wallet")?.remove("t:$wallet")?.apply()
        _set.value = _set.value - wallet
        save()
    }
    private fun rebuild() {
        // A missing name becomes "" and a missing time becomes 0, so such entries sort last.
        _list.value = _set.value.map { Entry(it, sp?.getString("n:$it", null) ?: "", sp?.getLong("t:$it", 0L) ?: 0L) }.sortedByDescending { it.at }
    }
    private fun save() { sp?.edit()?.putStringSet("w", _set.value)?.apply(); rebuild() }
}
