package app.market2

import app.net.http.HttpClient
import java.time.Instant
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withTimeout
import org.json.JSONObject

/** Client for the companion website's API. A failed call yields null or an
 *  empty result instead of throwing. */
object SiteApi {

    /**
     * Kept with its trailing slash; request paths trim it, but the referral link check uses it as
     * is.
     */
    private const val SITE = "https://coinclub.example/"

    /** The site's base URL without the trailing slash. */
    fun baseUrl(): String = SITE.trimEnd('/')

    /**
     * Volatile so a replaced client is seen by calls on other threads.
     */
    @Volatile
    var client = HttpClient()

    // ---- Coin locks ----

    data class Lock(val until: Long, val days: Int, val escrow: String)

    /** GET against the site with a 10 s timeout: status and body, or null. */
    suspend fun get(path: String): Pair<Int, String>? = try {
        // Any throw, the 10 s timeout included, becomes null.
        withTimeout(10_000) { client.get(SITE.trimEnd('/') + path) }
    } catch (e: Throwable) { null }

    // ---- Achievements; only the frame change is signed ----

    data class Achievement(
        val id: String,
        val icon: String,
        val name: String,
        val desc: String,
        val tier: String,
        val progress: Double,
        val goal: Double,
        val done: Boolean,
    )

    data class AchState(
        val achievements: List<Achievement>,
        val frames: Set<String>,
        val frame: String?,
    )

    /** POST of a JSON body with a 20 s timeout: status and body, or null. */
    suspend fun post(path: String, body: JSONObject): Pair<Int, String>? = try {
        /**
         * Twice the GET timeout.
         */
        withTimeout(20_000) {
            client.postJson(SITE.trimEnd('/') + path, body.toString())
        }
    } catch (e: Throwable) { null }

    /** The server's non-blank "error" text, else the fallback. */
    fun errorOr(body: Pair<Int, String>?, fallback: String): String =
        body?.let { runCatching { JSONObject(it.second).optString("error") }.getOrNull() }
            ?.takeIf { it.isNotBlank() } ?: fallback

    /** The JSON body of a 200 response, or null. */
    fun parseBody(body: Pair<Int, String>?): JSONObject? =
        if (body == null || body.first != 200) null else runCatching { JSONObject(body.second) }.getOrNull()

    suspend fun fetchAchievements(wallet: String): AchState? {
        val data = parseBody(get("/api/achievements?wallet=$wallet")) ?: return null
        return AchState(
            achievements = data.optJSONArray("achievements")?.let { a ->
                (0 until a.length()).map { a.getJSONObject(it) }.map {
                    Achievement(
                        it.optString("id"), it.optString("icon"), it.optString("name"),
                        it.optString("desc"), it.optString("tier"),
                        it.optDouble("progress", 0.0), it.optDouble("goal", 1.0),
                        it.optBoolean("done"),
                    )
                }
            } ?: emptyList(),
            frames = data.optJSONArray("frames")?.let { fr ->
                (0 until fr.length()).map { fr.optString(it) }.toSet()
            } ?: emptySet(),
            frame = if (data.isNull("frame")) null else data.optString("frame").takeIf { it.isNotBlank() },
        )
    }

    /** Binds an invite code to this wallet with a signed message. Null means
     *  success; otherwise a message for the user ("Cancelled" when signing
     *  fails). */
    suspend fun acceptInvite(wallet: String, code: String, sign: suspend (String) -> Any?): String? {
        // The same millisecond-precision timestamp goes into the message and the body.
        val issuedAt = Instant.now().truncatedTo(ChronoUnit.MILLIS).toString()
        // Any throw from sign, including a refusal, returns "Cancelled" before anything is posted.
        val signature = try {
            sign("CoinClub: accept invite " + code +
                "\nWallet: " + wallet +
                "\nIssued at: " + issuedAt +
                "\n\nThis only records who invited you. It costs nothing and moves no funds.")
        } catch (e: Throwable) { return "Cancelled" }
        val body = JSONObject()
            .put("action", "bind").put("wallet", wallet).put("code", code)
            .put("issuedAt", issuedAt).put("signature", signature)
        val result = post("/api/referral", body)
        val data = parseBody(result)
        // ok is checked before reason; an unknown or missing reason gets the generic message.
        return when {
            // A non-200 status or unparseable body shows the server's error text or this fallback.
            data == null -> errorOr(result, "Could not accept the invite. Try again.")
            data.optBoolean("ok") -> null
            data.optString("reason") == "already_invited" ->
                "This wallet already accepted an invite."
            data.optString("reason") == "unknown_code" ->
                "That invite code doesn't exist."
            data.optString("reason") == "self" ->
                "You can't use your own link."
            data.optString("reason") == "already_trader" ->
                "Invites are for new wallets only."
            data.optString("reason") == "link_expired" ->
                "This invite has expired."
            else -> "This invite can't be used with this wallet."
        }
    }

    /** Sets the profile frame, signed with the wallet. A blank frame is shown
     *  as "none" in the signed message. */
    suspend fun setProfileFrame(
        wallet: String, frame: String, sign: suspend (String) -> Any?,
    ): Result<Unit> = runCatching {
        // Not truncated, unlike acceptInvite; the same string goes into the message and the body.
        val issuedAt = Instant.now().toString()
        val message = "CoinClub profile frame" +
            "\nWallet: " + wallet +
            "\nFrame: " + frame.ifBlank { "none" } +
            "\nIssued at: " + issuedAt +
            "\n\nThis only changes your profile look. It costs nothing and moves no funds."
        val signature = sign(message)
        // The body carries the frame as given, even when blank, while the signed message shows
        // "none".
        val body = JSONObject().put("wallet", wallet).put("frame", frame)
            .put("issuedAt", issuedAt).put("signature", signature)
        val result = post("/api/achievements", body)
        if (result?.first != 200)
            error(errorOr(result, "Couldn't change the frame"))
    }

    /** Lock info for a batch of mints in one request. Keys are mints; coins
     *  with no data are absent. */
    suspend fun fetchCoinLocks(mints: List<String>): Map<String, Lock> {
        // An empty list returns at once without a request.
        if (mints.isEmpty()) return emptyMap()
        // At most 60 mints go into the query.
        val data = parseBody(get("/api/coin-lock?mints=${mints.take(60).joinToString(",")}"))
            ?: return emptyMap()
        // Keys come from the caller's list; only mints whose entry in the response is an object
        // appear in the map.
        return mints.mapNotNull { m ->
            data.optJSONObject(m)?.let {
                m to Lock(
                    it.optLong("until"), it.optInt("days"),
                    it.optString("escrow"),
                )
            }
        }.toMap()
    }

    /** Fair-launch, rewards, Telegram, live and bot details for one coin. */
    suspend fun fetchCoinFx(mint: String): CoinFx? {
        val data = parseBody(get("/api/coin-fx?mint=$mint")) ?: return null
        // Null when "fair" is absent, but 0 when "fair" exists without "until".
        val until = data.optJSONObject("fair")?.optLong("until")
        // 0.5 is used both when "fair" is absent and when it lacks "capSol".
        val capSol = data.optJSONObject("fair")?.optDouble("capSol", 0.5) ?: 0.5
        val rewardsPct = data.optInt("rewardsPct")
        // Only links with the t.me prefix are kept; anything else becomes null.
        val tgInvite = data.optString("tgInvite").takeIf { it.startsWith("https://t.me/") }
        // A scheduledAt of 0 means unset. With scheduledAt 1000 and now 2000 the coin counts as
        // live even if startedAt is 0.
        val live = data.optJSONObject("live")?.let {
            // Live once started, or once the scheduled time has passed.
            val isLive = it.optLong("startedAt") > 0L ||
                it.optLong("scheduledAt").let { at -> at in 1L..System.currentTimeMillis() }
            LiveInfo(
                it.optString("kind"),
                it.optString("id").takeIf { s -> s.isNotBlank() },
                it.optString("url").takeIf { s -> s.isNotBlank() },
                it.optString("title").takeIf { s -> s.isNotBlank() },
                it.optLong("scheduledAt").takeIf { at -> at > 0L },
                isLive,
            )
        }
        // isNull is checked first so a JSON null gives null rather than whatever optString makes
        // of it.
        val bot = if (data.isNull("bot")) null else data.optString("bot").takeIf { it.isNotBlank() }
        return CoinFx(until, capSol, rewardsPct, tgInvite, live, bot)
    }

    // ---- Referrals ----

    data class ReferralInfo(
        val enabled: Boolean,
        val pct: Double,
        val code: String?,
        val friends: Int,
        val earnedUsd: Double,
        val volUsd: Double,
        // Per chain: earned, ready, paid.
        val chains: Map<String, Triple<Double, Double, Double>>,
        val minClaimSol: Double,
        val eligible: Boolean?, // null when the server doesn't send it
        val invited: Boolean,
        val link: String?,
        val earns: Boolean,
    )

    /**
     * A chain entry that isn't an object still appears, with all three amounts 0.0.
     */
    private fun parseChains(o: JSONObject?): Map<String, Triple<Double, Double, Double>> =
        o?.let {
            it.keys().asSequence().associateWith { c ->
                val r = it.optJSONObject(c)
                Triple(
                    r?.optDouble("earned", 0.0) ?: 0.0,
                    r?.optDouble("ready", 0.0) ?: 0.0,
                    r?.optDouble("paid", 0.0) ?: 0.0,
                )
            }
        } ?: emptyMap()

    suspend fun fetchReferral(wallet: String): ReferralInfo? {
        val d = parseBody(get("/api/referral?wallet=$wallet")) ?: return null
        // `code` is accepted only in the canonical form, `link` only when it is
        // exactly the link this app would build from that code.
        val code = d.optString("code").takeIf { CODE_PATTERN.matches(it) }
        return ReferralInfo(
            enabled = d.optBoolean("on"),
            pct = d.optDouble("pct", 0.2),
            code = code,
            friends = d.optInt("friends"),
            earnedUsd = d.optDouble("earnedUsd", 0.0),
            volUsd = d.optDouble("volUsd", 0.0),
            chains = parseChains(d.optJSONObject("chains")),
            minClaimSol = d.optDouble("minClaimSol", 0.01),
            eligible = if (d.has("eligible")) d.optBoolean("eligible") else null,
            invited = d.optBoolean("invited"),
            link = d.optString("link")
                .takeIf { code != null && it == SITE + "?ref=" + code },
            earns = d.optBoolean("earns", true),
        )
    }

    /** Referral code: 6 to 12 lowercase letters or digits. */
    val CODE_PATTERN = Regex("^[a-z0-9]{6,12}$")

    /** Matches links and common web or chat domains in text. */
    val LINK_PATTERN = Regex(
        "(https?://|www\\.|\\b[a-z0-9-]+\\.(com|io|fun|xyz|app|net|org|gg|me|co|link|site|live|ly|to|so|ai|pro|top|club|info|dev)\\b|t\\.me/|discord\\.(gg|com)|\\bbit\\.ly\\b)",
        RegexOption.IGNORE_CASE,
    )

    // ---- Holder rewards ----

    /** Holder-rewards state from `/api/rewards`. */
    data class Composer(
        val lamports: Long,
        val claimed: Long,
        val min: Long,
        val ready: Boolean,
    )

    suspend fun fetchRewards(wallet: String): Composer? {
        val data = parseBody(get("/api/rewards?wallet=$wallet")) ?: return null
        return Composer(
            data.optLong("lamports"), data.optLong("claimed"),
            data.optLong("min", 1_000_000L), data.optBoolean("ready"),
        )
    }

    /** Claims holder rewards: a signed request makes the backend build the
     *  transaction, the wallet signs it, the backend submits it. Returns the
     *  transaction signature. */
    suspend fun claimRewards(
        wallet: String, signMessage: RewardsMessageSigner, signTx: RewardsTxSigner,
    ): Result<String> = runCatching {
        // The millisecond timestamp is sent in the body alongside the signature over a message
        // containing it.
        val ts = System.currentTimeMillis()
        val signature = signMessage("CoinClub holder rewards claim\nwallet: " + wallet + "\ntime: " + ts)
        val built = post("/api/rewards", JSONObject()
            .put("step", "build").put("wallet", wallet).put("ts", ts).put("sig", signature))
        val tx = parseBody(built)?.optString("tx")?.takeIf { it.isNotBlank() }
            ?: error(errorOr(built, "Claim couldn't start"))
        val submit = JSONObject().put("step", "submit").put("wallet", wallet)
        // A throw from signTx, like any failed step, ends up in the returned Result as a failure.
        val sent = post("/api/rewards", submit.put("tx", signTx(tx)))
        parseBody(sent)?.optString("sig")?.takeIf { it.isNotBlank() }
            ?: error(errorOr(sent, "Claim failed"))
    }

    // ---- Live coins ----

    suspend fun fetchLiveCoins(): List<LiveRow> {
        val data = parseBody(get("/api/live")) ?: return emptyList()
        return data.optJSONArray("items")?.let { a ->
            (0 until a.length()).map { a.getJSONObject(it) }.map {
                LiveRow(
                    it.optString("mint"), it.optString("name"), it.optString("symbol"),
                    it.optString("image").takeIf { s -> s.isNotBlank() },
                    it.optString("kind"), it.optBoolean("live"),
                )
            }
        } ?: emptyList()
    }

    // ---- Coin rooms ----

    data class RoomMessage(
        val id: String,
        val w: String,
        val t: Long,
        val text: String,
    )

    /** Latest messages for the coin-page room section. */
    suspend fun fetchRoomMessages(mint: String): List<RoomMessage>? {
        val data = parseBody(get("/api/room?mint=$mint")) ?: return null
        /**
         * Null when "msgs" is absent, an empty list when it is an empty array.
         */
        return data.optJSONArray("msgs")?.let { m ->
            (0 until m.length()).map { m.getJSONObject(it) }.map {
                RoomMessage(it.optString("id"), it.optString("w"), it.optLong("t"), it.optString("text"))
            }
        }
    }

    // Chat token for the rooms; cleared when the server answers 401.
    @Volatile
    var chatToken: String? = null

    /** Posts a message to a coin room, first signing in with the wallet when
     *  there is no chat token yet. */
    suspend fun sendRoomMessage(
        mint: String, wallet: String, text: String, sign: FetchStringCoroutine,
    ): Result<Unit> = runCatching {
        // Signing is needed only once per token; later sends reuse chatToken.
        if (chatToken == null) {
            val issued = Instant.now().toString()
            val msg = "CoinClub coin rooms: sign in to chat" +
                "\nWallet: " + wallet +
                "\nIssued: " + issued +
                "\nThis free signature doesn't move any funds."
            val signature = sign(msg)
            val r = post("/api/room/auth", JSONObject()
                .put("wallet", wallet).put("issuedAt", issued).put("signature", signature))
            // A blank or missing token fails the send and leaves chatToken null, so the next call
            // signs in again.
            chatToken = parseBody(r)?.optString("token")?.takeIf { it.isNotBlank() }
                ?: error(errorOr(r, "Chat sign-in failed"))
        }
        val r = post("/api/room", JSONObject()
            .put("mint", mint).put("text", text).put("token", chatToken))
        // A 401 clears the token so the next send signs in again; this send still fails below.
        if (r?.first == 401) chatToken = null // expired: next send re-signs
        if (r?.first != 200) error(errorOr(r, "Message not sent"))
    }

    // ---- Safety score ----

    /** Score, grade and checks for one id, or null. */
    suspend fun fetchSafety(id: String): SafetyReport? {
        // The response is keyed by the id that was queried; a missing entry gives null.
        val entry = parseBody(get("/api/safety?ids=$id"))?.optJSONObject(id) ?: return null
        return SafetyReport(
            entry.optInt("score"),
            entry.optString("grade"),
            entry.optJSONArray("checks")?.let { c ->
                (0 until c.length()).map { c.getJSONObject(it) }.map {
                    Check(
                        it.optString("key"), it.optString("label"),
                        it.optString("status"), it.optString("text"),
                    )
                }
            } ?: emptyList(),
        )
    }

    // ---- Site config: feature switches and the demo list. Fetched at most
    //      once a minute unless forced; a failed call changes nothing. ----

    @Volatile
    var lastSiteFetchMillis = 0L

    /**
     * Feature switches carried by `/api/site → appFlags`. A response without
     * the map resets them to these defaults.
     */
    data class AppFlags2(
        val live: Boolean = true,
        val rewards: Boolean = true,
        val room: Boolean = true,
        val achievements: Boolean = true,
        val buyCrypto: Boolean = false,
        val launchKit: Boolean = true,
        val rugShield: Boolean = true,
        val fairLaunch: Boolean = true,
        val tgTrade: Boolean = true,
    )

    /**
     * Starts at the defaults until the first successful refresh.
     */
    val appFlagsState = MutableStateFlow(AppFlags2())

    val demoMintsState = MutableStateFlow<Set<String>>(emptySet())

    suspend fun refreshSite(force: Boolean = false) {
        /**
         * Skips the fetch when the last successful one is under 60 s old. Fetched at 0 ms, a call
         * at 59 999 ms returns at once and one at 60 000 ms fetches again; force always fetches.
         */
        if (!force && System.currentTimeMillis() - lastSiteFetchMillis < 60_000) return
        val data = parseBody(get("/api/site")) ?: return
        /**
         * The stamp is set only after a 200 with a parseable body, so a failed call is retried on
         * the next refresh.
         */
        lastSiteFetchMillis = System.currentTimeMillis()
        /**
         * The demo set is replaced only when the array is present, lowercased for case-insensitive
         * matching; a missing array keeps the old set.
         */
        data.optJSONArray("demo")?.let { a ->
            demoMintsState.value =
                (0 until a.length()).map { a.optString(it).lowercase() }.toSet()
        }
        /**
         * Unlike the demo set, a response without appFlags resets every switch to its default.
         */
        appFlagsState.value = data.optJSONObject("appFlags")?.let { f ->
            AppFlags2(
                live = f.optBoolean("live", true),
                rewards = f.optBoolean("rewards", true),
                room = f.optBoolean("room", true),
                achievements = f.optBoolean("achievements", true),
                buyCrypto = f.optBoolean("buyCrypto", false),
                launchKit = f.optBoolean("launchKit", true),
                rugShield = f.optBoolean("rugShield", true),
                fairLaunch = f.optBoolean("fairLaunch", true),
                tgTrade = f.optBoolean("tgTrade", true),
            )
        } ?: AppFlags2()
    }
}
