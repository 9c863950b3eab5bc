package `fun`.beldara.app.data

import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.flow.MutableStateFlow
import app.market.CandleUtils

/** SharedPreferences-backed app state, exposed as flows. */
object Prefs {
    private lateinit var app: Context
    /**
     * Re-fetched on every access, so any use before init throws; only loadWindows checks for that.
     */
    private val prefs: SharedPreferences get() = app.getSharedPreferences("mf", Context.MODE_PRIVATE)

    val watch = MutableStateFlow<Set<String>>(emptySet())        // watched keys, persisted
    val qbSol = MutableStateFlow(0.05)
    val qbUsd = MutableStateFlow(5.0)
    val chain = MutableStateFlow("solana")   // trading chain
    val lock = MutableStateFlow(false)       // app lock
    val alerts = MutableStateFlow<List<PriceAlert>>(emptyList())   // price alerts, persisted
    val newWarnHidden = MutableStateFlow(false)  // the warning has been dismissed
    val payUsd = MutableStateFlow(false)     // amounts in USD
    val qbUnit = MutableStateFlow("sol")     // unit for the quick buys
    // Shared timeframe interval ("15m"…) for the chart, persisted:
    val chartTf = MutableStateFlow("15m")
    // Chart mode candle/line and metric mcap/price, persisted:
    val chartMode = MutableStateFlow("candle")
    val chartMetric = MutableStateFlow("mcap")
    // Per-tab ribbon timeframe; loadWindows restores the remembered
    // per-card-or-global value:
    val winTrending = MutableStateFlow("1h")
    val winMovers = MutableStateFlow("1h")

    val WINDOWS = listOf("1m", "5m", "15m", "30m", "1h", "6h", "24h")

    /** winKey: "win.<tab>.<mint|anon>" remembers the last ribbon timeframe
     *  per card; falls back to the global "win.<tab>.anon", then 1h. */
    private fun loadWindowsRd(mint: String?, tab: String): String {
        // Per-card key, then the tab's global key, then "1h"; a stored value not in WINDOWS also
        // becomes "1h".
        val k = (prefs.getString(windowKey(tab, mint), null)
            ?: prefs.getString(windowKey(tab, null), "1h"))!!
        return if (k in WINDOWS) k else "1h"
    }
    /**
     * For example, ("movers", "abc") gives "win.movers.abc", and a null mint gives
     * "win.movers.anon".
     */
    private fun windowKey(tab: String, mint: String?) = "win.$tab.${mint ?: "anon"}"

    fun init(ctx: Context) {
        app = ctx.applicationContext
        // Copied, because the set returned by getStringSet must not be modified.
        watch.value = prefs.getStringSet("watch", emptySet())!!.toSet()
        // Stored as Float, so precision is lost: 0.05 reads back as about 0.0500000007.
        qbSol.value = prefs.getFloat("qbSol", 0.05f).toDouble()
        qbUsd.value = prefs.getFloat("qbUsd", 5f).toDouble()
        chain.value = prefs.getString("chain", "solana")!!
        lock.value = prefs.getBoolean("lock", false)
        newWarnHidden.value = prefs.getBoolean("newWarn", false)
        payUsd.value = prefs.getBoolean("payUsd", false)
        qbUnit.value = prefs.getString("qbUnit", "sol")!!
        // Needs app to be set, so it must come after the first line.
        loadWindows(null)
        // Stored values outside the allowed set fall back to the defaults.
        chartTf.value = prefs.getString("chartTf", "15m")!!.let { if (it in CandleUtils.INTERVALS) it else "15m" }
        chartMode.value = prefs.getString("chartMode", "candle")!!.let { if (it == "line" || it == "candle") it else "candle" }
        chartMetric.value = prefs.getString("chartMetric", "mcap")!!.let { if (it == "mcap" || it == "price") it else "mcap" }
        // One malformed entry or bad JSON empties the whole alert list, not just that entry.
        alerts.value = try {
            val a = org.json.JSONArray(prefs.getString("alerts", "[]"))
            (0 until a.length()).map { PriceAlert.from(a.getJSONObject(it)) }
        } catch (_: Throwable) { emptyList() }
    }

    fun hideNewWarn() {
        newWarnHidden.value = true
        prefs.edit().putBoolean("newWarn", true).apply()
    }

    fun toggleWatch(k: String) {
        val next = watch.value.toMutableSet()
        // add returns false when k is already present, so a second call removes it.
        if (!next.add(k)) next -= k
        watch.value = next
        prefs.edit().putStringSet("watch", next).apply()
    }

    /**
     * A null argument leaves that value unchanged.
     */
    fun setQb(sol: Double? = null, usd: Double? = null) {
        sol?.let { qbSol.value = it; prefs.edit().putFloat("qbSol", it.toFloat()).apply() }
        usd?.let { qbUsd.value = it; prefs.edit().putFloat("qbUsd", it.toFloat()).apply() }
    }
    fun setQbUnit(u: String) { qbUnit.value = u; prefs.edit().putString("qbUnit", u).apply() }

    fun setChain(c: String) { chain.value = c; prefs.edit().putString("chain", c).apply() }

    fun setLock(on: Boolean) { lock.value = on; prefs.edit().putBoolean("lock", on).apply() }

    fun setPayUsd(on: Boolean) { payUsd.value = on; prefs.edit().putBoolean("payUsd", on).apply() }

    fun setChart(tf: String? = null, mode: String? = null, metric: String? = null) {
        // All changes go through one editor and a single apply().
        val e = try { prefs.edit() } catch (_: Throwable) { null }
        tf?.let { chartTf.value = it; e?.putString("chartTf", it) }
        mode?.let { chartMode.value = it; e?.putString("chartMode", it) }
        metric?.let { chartMetric.value = it; e?.putString("chartMetric", it) }
        e?.apply()
    }

    /**
     * Replaces any alert with the same key and direction, so each key has at most one above and
     * one below.
     */
    fun addAlert(a: PriceAlert) =
        saveAlerts(alerts.value.filterNot { it.key == a.key && it.above == a.above } + a)
    /**
     * Removes the first alert equal in every field.
     */
    fun removeAlert(a: PriceAlert) = saveAlerts(alerts.value - a)
    fun saveAlerts(l: List<PriceAlert>) {
        alerts.value = l
        val arr = org.json.JSONArray(l.map { it.json() })
        prefs.edit().putString("alerts", arr.toString()).apply()
    }

    /**
     * Apply per-tab ribbon timeframes: each TF reverts to its remembered
     * value for [mint], falling back to the global one. Does nothing before
     * [init].
     */
    fun loadWindows(mint: String?) {
        if (!::app.isInitialized) return
        winTrending.value = loadWindowsRd(mint, "trending")
        winMovers.value = loadWindowsRd(mint, "movers")
    }

    /**
     * Change a ribbon TF. The choice always becomes the global default for
     * the tab; with [mint] it is also remembered for that card.
     */
    fun setWin(kind: String, w: String, mint: String?) {
        // Unknown timeframes are ignored.
        if (w !in WINDOWS) return
        // Any kind other than "movers" updates winTrending.
        val flow = if (kind == "movers") winMovers else winTrending
        flow.value = w
        val ed = prefs.edit()
        ed.putString(windowKey(kind, null), w)
        if (mint != null) ed.putString(windowKey(kind, mint), w)
        ed.apply()
    }
}
