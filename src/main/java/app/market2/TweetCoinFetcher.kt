package app.market2

import android.content.Context
import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import org.json.JSONObject
import java.io.File

/**
 * Turns an X post link into pre-filled coin fields. Asks the site's tweet-coin endpoint
 * for the post's name, symbol and description, then saves the post's image (or a
 * generated one) to the cache dir and returns its file Uri along with the fields.
 */
class TweetCoinFetcher(private val context: Context) {

    /**
     * Runs on Dispatchers.IO because both HTTP calls block the calling thread.
     */
    suspend fun fetch(url: String): XFillData = withContext(Dispatchers.IO) {
        val client = SiteApi.client.ok
        val base = SiteApi.baseUrl()
        val resp = client.newCall(
            Request.Builder().url("$base/api/tweet-coin?url=${Uri.encode(url)}").build(),
        ).execute()
        // The body is read inside use so the response is closed even when the read throws; a
        // missing body becomes an empty string.
        val body = resp.use { it.code to (it.body?.string() ?: "") }
        val (code, text) = body
        // Parsed before the status check so a non-200 reply can surface its "error" text; an
        // unparseable body fails either way.
        val json = runCatching { JSONObject(text) }.getOrNull()
            ?: error("Couldn't read that post")
        if (code != 200) error(json.optString("error").ifBlank { "Couldn't read that post" })

        val name = json.optString("name")
        // Example: "$doge coin" becomes "DOGECOIN", at most 10 characters.
        val symbol = json.optString("symbol").uppercase()
            .filter { it.isLetterOrDigit() }.take(10)
        val media = json.optJSONArray("media")
        // "media" may be an array or a single string; only the first pbs.twimg.com URL is used.
        val firstMedia = media?.let { arr -> (0 until arr.length()).map { arr.optString(it) } }
            ?.firstOrNull { it.startsWith("https://pbs.twimg.com/") }
            ?: json.optString("media").takeIf { it.startsWith("https://pbs.twimg.com/") }

        val site = SiteApi.baseUrl()
        // Post art goes through the site's img proxy; without it, art is generated from the name
        // and the first 120 characters of the description.
        val imgUrl = if (firstMedia != null) "$site/api/tweet-coin/img?src=${Uri.encode(firstMedia)}"
        else "$site/api/tweet-coin/gen?name=${Uri.encode(name)}&theme=${Uri.encode(json.optString("description").take(120))}"

        // A failed download leaves the coin without art.
        val bytes = runCatching {
            client.newCall(Request.Builder().url(imgUrl).build())
                .execute().use { if (it.isSuccessful) it.body?.bytes() else null }
        }.getOrNull()
            // Anything this small is not real image data.
            ?.takeIf { it.size > 500 }

        val art: Uri? = bytes?.let { b ->
            val file = File(context.cacheDir, "xpost-${System.currentTimeMillis()}.jpg")
            file.writeBytes(b)
            Uri.fromFile(file)
        }
        // The name is capped at 32 characters and the description at 500.
        XFillData(
            name = name.take(32),
            ticker = symbol,
            desc = json.optString("description").take(500),
            tw = json.optString("twitter"),
            img = art,
        )
    }
}
