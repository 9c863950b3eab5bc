/*
 * Posts a JSON comment body and returns nothing on success. Any non-success response becomes an
 * IllegalStateException carrying the reason the server gave.
 */
package `fun`.beldara.app.data

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/** Posts a comment; on failure throws with the API's "error" reason, else with the HTTP code. */
internal suspend fun postCommentRequest(http: OkHttpClient, body: String) {
    http.newCall(
        Request.Builder()
            .url("https://app-backend.example/api/comments")
            .post(body.toRequestBody("application/json".toMediaType()))
            .build(),
    ).execute().use { response ->
        if (!response.isSuccessful) {
            // Reading or parsing the body may fail, for example on a non-JSON body. runCatching
            // turns that into null, and a blank "error" is treated the same way.
            val reason = runCatching { JSONObject(response.body!!.string()).optString("error") }
                .getOrNull()
                ?.takeIf { it.isNotBlank() }
            // A 500 reply with body {} gives the message "Could not post (500)".
            throw IllegalStateException(reason ?: "Could not post (${response.code})")
        }
    }
}
