/*
 * Sends one JSON request to the launch service on the IO dispatcher and returns the parsed reply
 * object. A null body gives a GET and a body gives a POST. A non-success status throws
 * EvmLaunch.HttpErr with the code and the server's error text.
 */
package `fun`.beldara.app.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

internal suspend fun evmLaunchCall(path: String, body: JSONObject?, http: OkHttpClient): JSONObject = withContext(Dispatchers.IO) {
    // Trimming both sides gives exactly one slash, so a base ending in "/" and path "/api/x" join
    // as base + "/api/x".
    val base = `fun`.beldara.app.data.EvmLaunch.base.trimEnd('/') + "/" + path.trimStart('/')
    val b = okhttp3.Request.Builder().url(base).header("Accept", "application/json")
    // Without a body the request stays a GET.
    if (body != null) b.method("POST", body.toString().toRequestBody("application/json".toMediaType()))
    http.newCall(b.build()).execute().use { r ->
        val o = runCatching { JSONObject(r.body?.string() ?: "{}") }.getOrDefault(JSONObject())
        if (!r.isSuccessful) throw `fun`.beldara.app.data.EvmLaunch.HttpErr(r.code, o.optString("error").ifBlank { "Request failed (${r.code})" })
        o
    }
}
