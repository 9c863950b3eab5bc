package `fun`.beldara.app.data

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.time.Instant
import java.time.temporal.ChronoUnit
import org.json.JSONObject

/** Follow state and a shared profile cache. A follow is recorded by signing a
 *  plain message with the user's wallet. */
object Social {
    /** Who I follow, mirrored locally in shared preferences. */
    val mine = MutableStateFlow(emptySet<String>())

    /** Used for the verified tick, names and avatars. One cache, however many
     *  screens ask, so a feed of many rows costs few requests. */
    val profiles = MutableStateFlow(emptyMap<String, ProfileRec>())
    fun verified(wallet: String?): Boolean = wallet != null && profiles.value[wallet]?.verified == true
    fun name(wallet: String): String? = profiles.value[wallet]?.username

    /** Anything shaped like a wallet that we don't have yet. Waits briefly so
     *  wallets asked for by several calls are fetched together in batches. */
    suspend fun want(wallets: Collection<String>) {
        // Strings starting with "0x" are skipped even when their length is in range.
        val missing = wallets
            .filter { it.length in 32..44 && !it.startsWith("0x") && it !in profiles.value }
            .distinct()
        if (missing.isEmpty()) return
        synchronized(pending) { pending += missing }
        delay(60)
        // Whichever call wakes first takes every pending wallet, including ones added by other
        // calls. Later callers then find the set empty and make no request.
        val batch = synchronized(pending) { val b = pending.toList(); pending.clear(); b }
            .filter { it !in profiles.value }
        // Requests hold at most 100 wallets each, so 250 missing wallets become three requests of
        // 100, 100 and 50.
        for (group in batch.chunked(100)) {
            // A failed group stores nothing, so its wallets stay missing and a later call asks for
            // them again.
            try {
                val arr = JSONObject(get("https://social.example/api/profile?wallets=" + group.joinToString(",")))
                    .optJSONObject("profiles") ?: JSONObject()
                // Every wallet asked for gets an entry, and one the server doesn't return becomes
                // a bare ProfileRec.
                val found = group.associateWith { w ->
                    arr.optJSONObject(w)?.let {
                        ProfileRec(w, it.text("username"), it.text("avatar"), it.optBoolean("verified"))
                    } ?: ProfileRec(w)
                }
                // Remember the negatives too, or every scroll-back asks again.
                profiles.value = profiles.value + found
            } catch (_: Throwable) {}
        }
    }

    private val pending = LinkedHashSet<String>()

    /** Follower and following counts for a wallet, or null if the request fails. */
    suspend fun info(wallet: String?, me: String?): FollowInfo? = try {
        JSONObject(get("https://social.example/api/follow?wallet=$wallet${me?.let { "&me=$it" } ?: ""}")).let {
            FollowInfo(it.optInt("following"), it.optInt("followers"), it.optBoolean("iFollow"))
        }
    } catch (_: Throwable) { null }

    suspend fun list(wallet: String, list: String, me: String): List<String>? {
        val wallets = try {
            JSONObject(get("https://social.example/api/follow?wallet=$wallet&list=$list")).optJSONArray("wallets")
        } catch (_: Throwable) { null }
        if (wallets != null) return (0 until wallets.length()).map { i -> wallets.getString(i) }
        // Own "following" is also kept locally, so fall back to that.
        return if (list == "following" && wallet == me) mine.value.toList() else null
    }

    /** The exact words your wallet signs. This is the disclosure: it says what it
     *  does, that it costs nothing, and who authorised it. */
    fun message(from: String, to: String, follow: Boolean, issuedAt: String): String =
        "BeldaRa: ${if (follow) "follow" else "unfollow"}\nme: $from\nthem: $to\nissued: $issuedAt\n\nThis only updates your follow list. It costs nothing and moves no funds."

    suspend fun setFollow(from: String, to: String, follow: Boolean, signer: suspend (String) -> String?): FollowInfo {
        // The timestamp the server verifies against must be the one that was signed.
        val issuedAt = Instant.now().truncatedTo(ChronoUnit.MILLIS).toString()
        // The wallet signs before any request is sent. If the post fails, an error is thrown and
        // the local follow set stays as it was.
        val signature = signer(message(from, to, follow, issuedAt))
        val body = JSONObject().put("from", from).put("to", to).put("follow", follow)
            .put("issuedAt", issuedAt).put("signature", signature).toString()
        val response = withContext(Dispatchers.IO) {
            http!!.newCall(
                Request.Builder()
                    .url("https://social.example/api/follow")
                    .post(body.toRequestBody("application/json".toMediaType()))
                    .build()
            ).execute().use { r ->
                val text = r.body?.string() ?: ""
                if (!r.isSuccessful) {
                    val serverError = try { JSONObject(text).optString("error") } catch (_: Throwable) { null }
                    // The server's own "error" text is preferred, and the status code is used only
                    // when that text is blank or unreadable.
                    error(serverError?.ifBlank { null } ?: "Could not update follow (${r.code})")
                }
                JSONObject(text)
            }
        }
        mine.value = if (follow) mine.value + to else mine.value - to
        sp()?.edit()?.putStringSet("following", mine.value)?.apply()
        // If the response has no "iFollow", the requested state is assumed. Missing counts read as
        // 0.
        return FollowInfo(response.optInt("following"), response.optInt("followers"), response.optBoolean("iFollow", follow))
    }

    private var http: OkHttpClient? = null
    private var app: Context? = null

    /**
     * The first client wins, and later calls are ignored.
     */
    fun attach(client: OkHttpClient) { if (http == null) http = client }

    /** Plain GET, used for the follow and profile reads. */
    private suspend fun get(url: String): String = withContext(Dispatchers.IO) {
        http!!.newCall(
            Request.Builder()
                .url(url)
                .header("Accept", "application/json")
                .build()
        ).execute().use { r ->
            check(r.isSuccessful) { "upstream ${r.code}" }
            r.body!!.string()
        }
    }

    /**
     * This is null until init runs, so follow changes made before then are not persisted.
     */
    private fun sp() = app?.getSharedPreferences("mf_social", Context.MODE_PRIVATE)

    fun init(ctx: Context) {
        app = ctx.applicationContext
        // The set is copied rather than keeping the instance the preferences returned.
        mine.value = sp()?.getStringSet("following", emptySet())?.toSet() ?: emptySet()
    }
}

/** A text field, or null when blank, missing or JSON null (which optString reads as "null"). */
internal fun JSONObject.text(key: String): String? = if (isNull(key)) null else optString(key).ifBlank { null }
