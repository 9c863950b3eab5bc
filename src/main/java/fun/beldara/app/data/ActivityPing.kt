/*
 * Call init before visit or setMethod, since both read SharedPreferences through the stored
 * application context. Call attach before any ping, or post drops it. Both entry points ignore a
 * null or blank wallet. Each request runs on a background IO coroutine, and any failure is
 * swallowed.
 */
package `fun`.beldara.app.data

import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import java.time.LocalDate
import java.time.ZoneId

// Posts visit and trade pings to the activity endpoint; a visit is sent at most once per
// wallet per day (India time).
object ActivityPing {
    private var client: OkHttpClient? = null
    private var ctx: Context? = null
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val IST = ZoneId.of("Asia/Kolkata")

    /**
     * Null until init runs, so callers no-op before then.
     */
    private fun sp(): SharedPreferences? = ctx?.getSharedPreferences("mf_activity", Context.MODE_PRIVATE)

    fun init(c: Context) { ctx = c.applicationContext }

    fun attach(c: OkHttpClient) { client = c }

    /**
     * Stored method is sent with every later visit ping.
     */
    fun setMethod(m: String) {
        sp()?.edit()?.putString("method", m)?.apply()
    }

    fun trade(wallet: String?, sig: String, side: String, mint: String, src: String) {
        val w = wallet?.takeIf { it.isNotBlank() } ?: return
        val body = JSONObject()
            .put("wallet", w)
            .put("kind", "trade")
            .put("device", "android")
            .put("trade", JSONObject().put("sig", sig).put("side", side).put("mint", mint).put("src", src))
        post(body)
    }

    fun visit(wallet: String?) {
        val w = wallet?.takeIf { it.isNotBlank() } ?: return
        val p = sp() ?: return
        // ISO yyyy-mm-dd string in India time, compared as plain text with the stored value.
        val day = LocalDate.now(IST).toString()
        if (p.getString("visit.$w", null) == day) return
        // The day is recorded before posting, so a failed request isn't retried that day.
        p.edit().putString("visit.$w", day).apply()
        val body = JSONObject()
            .put("wallet", w)
            .put("kind", "visit")
            .put("method", p.getString("method", "google"))
            .put("device", "android")
        post(body)
    }

    private fun post(body: JSONObject) {
        // Without an attached client the ping is dropped, not queued.
        val c = client ?: return
        scope.launch {
            runCatching {
                val req = Request.Builder()
                    .url("https://jokehouse.example/api/activity")
                    .post(body.toString().toRequestBody("application/json".toMediaType()))
                    .build()
                // close the response so the pooled connection is released
                c.newCall(req).execute().close()
            }
        }
    }
}
