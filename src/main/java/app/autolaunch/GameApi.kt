package app.autolaunch

import android.content.SharedPreferences
import app.auth.flows.AuthStore
import kotlinx.coroutines.flow.MutableStateFlow
import okhttp3.OkHttpClient
import org.json.JSONObject
import java.io.IOException
import java.net.URLEncoder

/**
 * Client for the site's games, auto-launch bot and Telegram link, plus the in-app routes
 * the games open ([pendingCoin]).
 */
object GameApi {
    @JvmField val instance: GameApi = this

    fun siteUrl(): String = AppRepository.siteUrl()
    fun getSiteUrl(): String = siteUrl()
    fun baseUrl(): String = siteUrl()

    val client: OkHttpClient get() = AppRepository.client
    val httpClient: OkHttpClient get() = client

    /**
     * A coin whose games to open, or an in-app route to open ("games", "autolaunch", "telegram",
     * ...); the app shell (NavigateIfValidCoroutine) consumes it.
     */
    val pendingCoin = MutableStateFlow<Any?>(null)

    fun emitWallet(route: String) { pendingCoin.value = route }

    fun urlEncode(s: String): String = URLEncoder.encode(s, "UTF-8").replace("+", "%20")

    private fun coinQuery(coin: GameCoin) =
        "coin=${urlEncode(coin.mint)}&t=${urlEncode(coin.symbol)}&n=${urlEncode(coin.name)}&img=${urlEncode(coin.image ?: "")}"

    /** The games route for [route], with the coin when there is one. */
    fun buildShareUrl(route: String, coin: GameCoin?): String = if (coin == null) route else "$route?${coinQuery(coin)}"

    /** The web page of game [slug] played for [coin], or played free without one. */
    fun buildPlayUrl(slug: String, coin: GameCoin?): String = "${siteUrl()}/games/play/$slug?${coin?.let { coinQuery(it) }.orEmpty()}"

    /** The web page of game [slug] for [coin]; the same page [buildPlayUrl] gives. */
    fun playUrl(slug: String, coin: GameCoin?): String = buildPlayUrl(slug, coin)

    /** The board of game [game] for coin [mint] (holders only when [holders]); null when it can't be read. */
    suspend fun fetchScores(mint: String?, game: String?, holders: Boolean, wallet: String?): Board? = runCatching {
        val j = AppRepository.get("/api/games/scores?game=${urlEncode(game ?: "")}&mint=${urlEncode(mint ?: "")}" +
            "&holders=${if (holders) 1 else 0}&wallet=${urlEncode(wallet ?: "")}")
        val a = j.optJSONArray("rows") ?: org.json.JSONArray()
        val rows = ArrayList<ScoreRow>()
        for (i in 0 until a.length()) a.getJSONObject(i).let { rows += ScoreRow(it.optString("name"), it.optLong("score"), it.optBoolean("holder")) }
        Board(rows, j.optBoolean("youHold"))
    }.getOrNull()

    /** Saves [score] in game [game] for [coin] (none in free play) under [name]; a wallet proves itself once (kept in [prefs]). */
    suspend fun submitScore(prefs: SharedPreferences, coin: GameCoin?, wallet: String?, score: Long, game: String, name: String,
                            sign: suspend (String) -> Any?): Result<SaveResult> = runCatching {
        if (wallet != null) fetchWalletProofIfPresent(prefs, wallet, sign)
        val body = JSONObject().put("game", game).put("mint", coin?.mint ?: "").put("score", score).put("name", name.trim().take(24))
            .put("wallet", wallet ?: JSONObject.NULL).put("proof", wallet?.let { prefs.getString("proof.$it", null) } ?: JSONObject.NULL)
        val j = post("/api/games/score", body)
        SaveResult(j.optInt("rank"), j.optBoolean("holder"))
    }

    /** "&pw=<proof>" for a wallet that has proved itself before, else "". */
    fun cachedProof(prefs: SharedPreferences, wallet: String?): String =
        wallet?.let { prefs.getString("proof.$it", null) }?.let { "&pw=${urlEncode(it)}" } ?: ""

    /** Signs a wallet proof for the games once and keeps it. */
    suspend fun fetchWalletProofIfPresent(prefs: SharedPreferences, wallet: String, sign: suspend (String) -> Any?) {
        if (prefs.getString("proof.$wallet", null) != null) return
        val ts = System.currentTimeMillis()
        val sig = sign("BeldaRa games: this is my wallet\nwallet: $wallet\nissued: $ts")?.toString() ?: error("Not signed")
        prefs.edit().putString("proof.$wallet", "$wallet.$ts.$sig").apply()
    }

    /** "@Name", "x.com/Name" or a profile link, as a bare lowercase handle. */
    fun normalizeHandle(input: String): String =
        input.trim().substringAfter("x.com/").substringAfter("twitter.com/").removePrefix("@")
            .substringBefore('/').substringBefore('?').lowercase()

    suspend fun fetchBalance(wallet: String): Double = AppRepository.fetchBalance(wallet) ?: 0.0

    suspend fun checkProPayment(address: String, signature: String): Result<Plan> = AppRepository.checkProPayment(address, signature)

    suspend fun rpcCall(method: String, params: String): String = JsonRpcCall(this, method, params).call()

    private suspend fun post(path: String, body: JSONObject): JSONObject = AppRepository.post(path, body)

    /** False when the server turns the link code away (unknown, spent or expired); null when it can't be asked. */
    suspend fun checkTelegramLink(code: String?): Boolean? = runCatching {
        AppRepository.get("/api/telegram/link?code=${urlEncode(code ?: "")}").optBoolean("valid")
    }.getOrElse { if (it is IOException) null else false }

    /** Links the Telegram chat to the signed-in wallet with a signed message. */
    suspend fun linkTelegram(code: String?, chatId: String?, sign: suspend (String) -> Any?): Result<Unit> = runCatching {
        val ts = System.currentTimeMillis()
        val sig = sign("BeldaRa: link Telegram\ncode: $code\nissued: $ts")?.toString() ?: error("Not signed")
        post("/api/telegram/link", JSONObject().put("code", code).put("chatId", chatId).put("wallet", AuthStore.wallet.value).put("ts", ts).put("sig", sig))
        Unit
    }

    /** Saves the auto-launch bot settings of [account], signed. */
    suspend fun saveAutoLaunchConfig(account: String, cfg: BotConfig, sign: suspend (String) -> Any?): Result<Unit> = runCatching {
        val ts = System.currentTimeMillis()
        val sig = sign("BeldaRa auto launch: save settings\nwallet: $account\nissued: $ts")?.toString() ?: error("Not signed")
        val c = JSONObject().put("on", cfg.on).put("mode", cfg.mode).put("paused", cfg.paused)
            .put("handles", org.json.JSONArray(cfg.handles)).put("withinMin", cfg.withinMin).put("firstBuy", cfg.firstBuy)
            .put("maxPerDay", cfg.maxPerDay).put("maxSolPerDay", cfg.maxSolPerDay)
        post("/api/autolaunch/config", JSONObject().put("wallet", account).put("cfg", c).put("ts", ts).put("sig", sig))
        Unit
    }

    /** The bot account of [wallet]: settings, plan and today's use, its wallet and the detected memes waiting; null when it can't be read. */
    internal suspend fun fetchAutoLaunch(wallet: String): BotAccount? = runCatching {
        val j = JSONObject(autolaunch_configFetcher("/api/autolaunch?wallet=${urlEncode(wallet)}"))
        val c = j.optJSONObject("cfg") ?: JSONObject()
        val d = BotConfig()
        val h = c.optJSONArray("handles")
        val cfg = BotConfig(c.optBoolean("on", d.on), c.optString("mode", d.mode), c.optBoolean("paused", d.paused),
            (0 until (h?.length() ?: 0)).map { h!!.getString(it) }, c.optInt("withinMin", d.withinMin), c.optDouble("firstBuy", d.firstBuy),
            c.optInt("maxPerDay", d.maxPerDay), c.optDouble("maxSolPerDay", d.maxSolPerDay))
        val p = j.getJSONObject("plan")
        val w = j.optJSONObject("wallet")
        val auto = w?.let { AutoWallet(it.optString("pub").ifBlank { null }, it.optDouble("balance", 0.0), it.optBoolean("ready"), it.optBoolean("live")) }
        val stats = AccountSnapshot(Plan(p.optBoolean("pro"), p.optLong("until"), p.optInt("maxHandles", 1), p.optBoolean("unlimited")),
            j.optDouble("fee", 0.0), j.optInt("count"), j.optDouble("spent", 0.0), auto?.balance ?: 0.0)
        val a = j.optJSONArray("alerts") ?: org.json.JSONArray()
        val alerts = (0 until a.length()).map { a.getJSONObject(it) }.map {
            fun s(k: String) = it.optString(k)
            Item(s("id"), s("handle"), s("postUrl"), s("text"), it.optInt("likes"), s("postedAt"), s("name"), s("symbol"), s("image"),
                it.optBoolean("photo"), it.optBoolean("cartoon"), s("status").ifBlank { "pending" }, it.optString("reason").ifBlank { null },
                it.optDouble("firstBuy", cfg.firstBuy), s("createdAt"), it.optString("mint").ifBlank { null })
        }
        BotAccount(cfg, stats, j.optInt("proDays"), auto, alerts)
    }.getOrNull()

    /** Acts on a queued auto-launch item ("launch", "skip"); the signer may decline to sign (null). */
    suspend fun sendAutoLaunchAction(wallet: String, id: String, action: String, sign: suspend (String) -> Any?): Result<Unit> = runCatching {
        val ts = System.currentTimeMillis()
        val sig = sign("BeldaRa auto launch: $action $id\nwallet: $wallet\nissued: $ts")?.toString()
        post("/api/autolaunch/action", JSONObject().put("wallet", wallet).put("id", id).put("action", action).put("ts", ts).put("sig", sig ?: JSONObject.NULL))
        Unit
    }

    /** Creates or withdraws the auto-launch wallet ([action] "create" or "withdraw"), signed. */
    suspend fun sendWalletAction(wallet: String, action: String, sign: suspend (String) -> Any?): Result<JSONObject> = runCatching {
        val ts = System.currentTimeMillis()
        val sig = sign("BeldaRa auto launch wallet: $action\nwallet: $wallet\nissued: $ts")?.toString() ?: error("Not signed")
        post("/api/autolaunch/wallet", JSONObject().put("wallet", wallet).put("action", action).put("ts", ts).put("sig", sig))
    }
}

/** The bot account as [GameApi.fetchAutoLaunch] reads it; [proDays] is the Pro plan's term. */
internal class BotAccount(val cfg: BotConfig, val stats: AccountSnapshot, val proDays: Int, val wallet: AutoWallet?, val alerts: List<Item>)
