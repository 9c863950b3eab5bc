/*
 * Serializes a JSON object to text and posts it as application/json to baseUrl() plus the path. It
 * returns the second value of fetchString's result.
 */
package app.autolaunch

import `fun`.beldara.app.data.fetchString
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

private suspend fun GameApi.autolaunch_jsonPoster(url: String, body: JSONObject): String {
    // The path is appended with no separator, so any slash between base and path must already be
    // present in one of them.
    val req = Request.Builder()
        .url(baseUrl() + url)
        .post(body.toString().toRequestBody("application/json".toMediaType()))
        .build()
    return client.fetchString(req).second
}
