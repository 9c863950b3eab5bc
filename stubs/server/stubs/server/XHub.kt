// Stand-in for the X-account routes of the app backend (app-backend.example/api/x/*): sign-in by code
// (the code names a seeded X handle), the account profile, calls and reactions, and creator fees paid
// out to the bound payout wallet.
package stubs.server

import okhttp3.mockwebserver.MockResponse
import org.json.JSONObject

/**
 * Serves the app backend's X-account routes from the seeded users and coins. The finish route
 * swaps a code naming a seeded handle for a bearer token, and every later route finds the handle
 * by that token. Fees owed are 0.01 of the SOL traded in coins the handle's wallet created, minus
 * whatever claim has already credited to the bound wallet's lamports.
 */
object XHub {
    private val tokens = HashMap<String, String>(); private val claimed = HashMap<String, Double>()
    private val bound = HashMap<String, String>(); private val linked = HashMap<String, String>()
    private const val FEE = 0.01   // creator's share of each trade's SOL

    fun reset() { tokens.clear(); claimed.clear(); bound.clear(); linked.clear() }

    private fun me(h: String) = Store.users.firstOrNull { it.optString("x") == h }
    private fun meJson(h: String) = me(h).let { u -> obj("handle" to h, "name" to (u?.optString("xName")?.ifEmpty { null } ?: u?.optString("name")),
        "avatar" to u?.optString("avatar")?.ifEmpty { null }, "bio" to u?.optString("bio")?.ifEmpty { null }) }
    private fun rows(h: String) = Store.coins.values.filter { it.sol && it.creator == me(h)?.optString("wallet") }
        .map { c -> Triple(c.addr, c.symbol, c.trades.sumOf { it.q } * FEE) }.filter { it.third > 0 }
    private fun owed(h: String) = (rows(h).sumOf { it.third } - (claimed[h] ?: 0.0)).coerceAtLeast(0.0)

    fun x(q: Req): MockResponse? {
        // The login page goes straight back to the app's redirect with the first seeded X handle as the code.
        if (q.path == "/api/x/login") return MockResponse().setResponseCode(302)
            .setHeader("Location", q.q("redirect") + "?code=" + Store.users.first { it.optString("x").isNotEmpty() }.getString("x"))
        if (q.path == "/api/x/finish") return me(q.json.optString("code"))?.let { u -> val t = Store.hex(Store.bytes(16))
            tokens[t] = u.getString("x"); ok(obj("token" to t, "me" to meJson(u.getString("x")))) } ?: err(400, "X login failed")
        val h = q.r.getHeader("Authorization")?.removePrefix("Bearer ")?.let { tokens[it] } ?: return err(401, "Sign in with X first")
        val j = q.json
        return when (q.path) {
            "/api/x/me" -> ok(obj("me" to meJson(h)))
            "/api/x/profile" -> { val p = Backend.parts(q); val u = me(h) ?: return err(404, "No account")
                p["name"]?.let { u.put("xName", String(it)) }; p["bio"]?.let { u.put("bio", String(it)) }; ok(obj("me" to meJson(h))) }
            "/api/x/call" -> { val c = Store.coin(j.optString("coin")) ?: return err(400, "Enter a coin address")
                val up = j.optString("update").takeIf { !j.isNull("update") && it.isNotBlank() }
                val o = obj("id" to "call${Store.calls.size + 1}", "x" to (Store.calls.firstOrNull { it.getString("handle") == h }?.getString("x") ?: "x-$h"), "handle" to h, "mint" to c.addr, "note" to j.optString("note"),
                    "at" to Store.now(), "parentId" to up)
                Store.calls += o; ok(obj("ok" to true, "id" to o.getString("id"))) }
            "/api/x/react" -> { val c = Store.calls.firstOrNull { it.getString("id") == j.optString("id") } ?: return err(404, "No such call")
                val rx = c.optJSONObject("rx") ?: JSONObject().also { c.put("rx", it) }; val k = j.optString("kind")
                rx.put(k, rx.optInt(k) + 1); ok(obj("rx" to rx)) }
            "/api/x/fees" -> ok(obj("rows" to arr(rows(h).map { obj("mint" to it.first, "symbol" to it.second, "sol" to it.third) }.takeIf { owed(h) > 0 }.orEmpty()),
                "total" to owed(h)))
            "/api/x/binding" -> ok(obj("wallet" to bound[h], "attestorReady" to true))
            "/api/x/link" -> if (q.post) { linked[h] = j.optString("session"); ok(obj("ok" to true)) } else ok(obj("wallet" to linked[h]))
            "/api/x/bind" -> j.optString("wallet").ifBlank { null }?.let { w -> ok(obj("tx" to Chains.buildTx(w, "bind $h") { bound[h] = w })) }
                ?: err(400, "wallet required")
            "/api/x/claim" -> { val w = bound[h] ?: return err(400, "Bind a payout wallet first"); val sol = owed(h)
                if (sol <= 0) return err(400, "Nothing to claim")
                claimed[h] = (claimed[h] ?: 0.0) + sol; Store.lamports[w] = (Store.lamports[w] ?: 0L) + (sol * 1e9).toLong()
                val s = Store.newSig(true); Store.sigs[s] = true; ok(obj("sigs" to arr(listOf(s)))) }
            else -> null
        }
    }
}
