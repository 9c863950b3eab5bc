/*
 * Wraps a method name and a raw params string in a JSON-RPC 2.0 envelope with id 1, posts it, and
 * parses the whole reply body as a JSONObject.
 */
package `fun`.beldara.app.data

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/** Posts a JSON-RPC 2.0 request and returns the parsed reply. */
internal suspend fun rpcCall(http: OkHttpClient, method: String, params: String): JSONObject {
    // The params string is inserted as is, so it must already be JSON, such as "[]" or "{}". The
    // HTTP status is not checked before parsing.
    val result = http.newCall(
        Request.Builder()
            .url("https://app-backend.example/api/rpc")
            .post(
                ("{\"jsonrpc\":\"2.0\",\"id\":1,\"method\":\"$method\",\"params\":$params}")
                    .toRequestBody("application/json".toMediaType()),
            )
            .build(),
    )
        .execute().use { JSONObject(it.body!!.string()) }
    return result
}
