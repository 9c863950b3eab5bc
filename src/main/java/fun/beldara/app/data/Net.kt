package `fun`.beldara.app.data

import kotlinx.coroutines.delay
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/** Status and body text of one blocking call; [statusCode] 0 when no response came. */
data class NetResult(val statusCode: Int, val text: String) {
    val success: Boolean get() = statusCode in 200..299
}

/** Messages for failed calls. */
object Net {
    /** The body's "error" (or "message") text, else the body itself cut short. */
    fun errMsg(text: String): String {
        val o = runCatching { JSONObject(text) }.getOrNull()
        val m = o?.optString("error")?.ifBlank { null } ?: o?.optString("message")?.ifBlank { null }
        return m ?: text.take(160).ifBlank { "Request failed" }
    }

    /** A short user-facing text for a status code; 0 is a network failure. */
    fun friendly(code: Int): String = when {
        code == 0 -> "Network error. Check your connection and try again."
        code == 429 -> "Too many requests. Please wait a moment and try again."
        code in 500..599 -> "The server is busy. Please try again shortly."
        else -> "Request failed ($code)."
    }

    fun run(http: OkHttpClient, req: Request): NetResult = runCatching {
        http.newCall(req).execute().use { r -> NetResult(r.code, r.body?.string() ?: "") }
    }.getOrElse { NetResult(0, "") }

    fun request(url: String, token: String?): Request.Builder = Request.Builder().url(url)
        .header("Accept", "application/json")
        .apply { if (token != null) header("Authorization", "Bearer $token") }
}

fun OkHttpClient.getJson(url: String, token: String? = null): NetResult =
    Net.run(this, Net.request(url, token).build())

fun OkHttpClient.postJson(url: String, body: String, token: String? = null): NetResult =
    Net.run(this, Net.request(url, token).post(body.toRequestBody("application/json".toMediaType())).build())

/** Form fields plus files (name, file name, bytes); a null file is left out. */
fun OkHttpClient.multipartPost(
    url: String, fields: List<Pair<String, String>>, files: List<Triple<String, String, ByteArray?>>, token: String? = null,
): NetResult {
    val body = MultipartBody.Builder().setType(MultipartBody.FORM).apply {
        fields.forEach { (k, v) -> addFormDataPart(k, v) }
        files.forEach { (k, n, b) -> if (b != null) addFormDataPart(k, n, b.toRequestBody("application/octet-stream".toMediaType())) }
    }.build()
    return Net.run(this, Net.request(url, token).post(body).build())
}

/** Repeats a failed call up to 2 more times, 600 ms and 1.2 s apart; 4xx answers are not repeated. */
suspend fun OkHttpClient.withRetry(block: () -> NetResult): NetResult {
    var r = block()
    for (i in 1..2) {
        if (r.success || r.statusCode in 400..499) return r
        delay(600L * i)
        r = block()
    }
    return r
}
