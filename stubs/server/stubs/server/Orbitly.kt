// orbitly.example: mini-game scores, the auto-launch bot (settings, alerts, its wallet), the Telegram link
// and the Pro plan. The Pro check always answers unpaid.
package stubs.server

import okhttp3.mockwebserver.MockResponse
import org.json.JSONObject
import org.sol4k.Base58

object Orbitly {
    const val PRO_TO = "Pro1111111111111111111111111111111111111111"
    val scores = ArrayList<JSONObject>()          // {game, mint, name, score, wallet, holder}
    val configs = HashMap<String, JSONObject>()   // wallet -> bot settings
    val alerts = HashMap<String, String>()        // alert id -> status
    val botWallets = HashMap<String, JSONObject>()
    val tgCodes = HashMap<String, Long>()         // link code -> expiry (ms)
    val tgLinks = HashMap<String, String>()       // chat id -> wallet
    val alertItems = ArrayList<JSONObject>()      // the detected memes behind [alerts]

    fun reset() {
        scores.clear(); configs.clear(); alerts.clear(); botWallets.clear(); tgCodes.clear(); tgLinks.clear(); alertItems.clear()
        for ((id, sym) in listOf("al1" to "ORB", "al2" to "MOON")) { alerts[id] = "pending"
            alertItems += obj("id" to id, "handle" to "ana_calls", "postUrl" to "https://x.com/ana_calls/status/1", "text" to "\$$sym to the moon",
                "name" to "Orbit $sym", "symbol" to sym, "image" to "", "photo" to false, "cartoon" to true, "firstBuy" to 0.1,
                "createdAt" to java.time.Instant.now().toString()) }
        tgCodes["tg-live"] = System.currentTimeMillis() + 600_000; tgCodes["tg-old"] = 0L
    }

    private fun signed(j: JSONObject) = j.optString("sig").isNotBlank() && j.optString("wallet").isNotBlank()

    fun handle(q: Req): MockResponse? {
        val j = q.json; val w = if (j.isNull("wallet")) "" else j.optString("wallet")
        return when (q.path) {
            "/api/rpc" -> Chains.solana(q)
            "/api/pro/price" -> ok(obj("to" to PRO_TO, "sol" to 0.5))
            "/api/pro/check" -> err(402, "Payment not found")
            "/api/telegram/link" -> if (!q.post) ok(obj("valid" to ((tgCodes[q.q("code")] ?: return err(404, "unknown_code")) > System.currentTimeMillis())))
                else when {
                    !signed(j) -> err(401, "Signature required")
                    (tgCodes[j.optString("code")] ?: 0L) <= System.currentTimeMillis() -> err(400, "This link expired")
                    else -> { tgLinks[j.optString("chatId")] = w; tgCodes.remove(j.optString("code")); ok(obj("ok" to true)) }
                }
            // The bot account: settings, plan (Pro only through a paid check, which never passes here), today's use, wallet, alerts.
            "/api/autolaunch" -> q.q("wallet").orEmpty().let { me -> ok(obj("cfg" to (configs[me] ?: JSONObject()), "fee" to 0.02, "proDays" to 30,
                "plan" to obj("pro" to false, "until" to 0, "maxHandles" to 1, "unlimited" to false), "count" to alerts.values.count { it == "launched" },
                "spent" to 0.0, "wallet" to botWallets[me]?.botWallet(), "alerts" to arr(alertItems.filter { alerts[it.getString("id")] == "pending" }))) }
            "/api/autolaunch/config" -> if (!signed(j)) err(401, "Signature required") else { configs[w] = j.getJSONObject("cfg"); ok(obj("ok" to true)) }
            "/api/autolaunch/action" -> {
                val id = j.optString("id"); val act = j.optString("action")
                when { w.isBlank() -> err(400, "wallet required"); alerts[id] == null -> err(404, "not_found")
                    alerts[id] != "pending" -> err(409, "Already ${alerts[id]}")
                    act == "launch" && j.optString("sig").isBlank() -> err(401, "Signature required")
                    else -> { alerts[id] = if (act == "launch") "launched" else "skipped"; ok(obj("ok" to true)) } }
            }
            "/api/autolaunch/wallet" -> if (!signed(j)) err(401, "Signature required") else when (j.optString("action")) {
                "create" -> ok(botWallets.getOrPut(w) { obj("pub" to Base58.encode(Store.hash("bot:$w")), "ready" to true, "live" to false) }.botWallet())
                "withdraw" -> botWallets[w]?.let { b -> val pub = b.getString("pub"); val lam = Store.lamports[pub] ?: 0L
                    Store.lamports[pub] = 0L; Store.lamports[w] = (Store.lamports[w] ?: 0L) + lam; ok(b.botWallet().put("withdrawn", lam / 1e9)) } ?: err(404, "No Auto Launch wallet yet")
                else -> err(400, "bad action")
            }
            "/api/games/scores" -> {
                val rows = scores.filter { it.optString("game") == q.q("game") && it.optString("mint") == q.q("mint") && (q.q("holders") != "1" || it.optBoolean("holder")) }
                    .sortedByDescending { it.getLong("score") }.take(50)
                ok(obj("rows" to arr(rows.map { obj("name" to it["name"], "score" to it["score"], "holder" to it["holder"]) }), "youHold" to holds(q.q("wallet"), q.q("mint"))))
            }
            "/api/games/score" -> {
                val proof = j.optString("proof"); val game = j.optString("game"); val mint = j.optString("mint")
                when { j.optLong("score") <= 0 -> err(400, "Bad score")
                    w.isNotBlank() && !proof.startsWith("$w.") -> err(401, "Wallet proof required")
                    else -> { val holder = holds(w, mint)
                        scores += obj("game" to game, "mint" to mint, "name" to j.optString("name").ifBlank { "anon" }, "score" to j.getLong("score"), "wallet" to w, "holder" to holder)
                        ok(obj("rank" to scores.count { it.optString("game") == game && it.optString("mint") == mint && it.getLong("score") > j.getLong("score") } + 1, "holder" to holder)) }
                }
            }
            else -> null
        }
    }

    private fun JSONObject.botWallet() = JSONObject(toString()).put("balance", (Store.lamports[getString("pub")] ?: 0L) / 1e9)

    private fun holds(w: String?, mint: String?): Boolean =
        !w.isNullOrBlank() && Store.coin(mint)?.let { c -> Store.holders(c).any { it.first == w && it.second > 0 } } == true
}
