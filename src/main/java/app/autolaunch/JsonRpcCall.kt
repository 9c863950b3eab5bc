package app.autolaunch

import `fun`.beldara.app.data.fetchString
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

// Posts a JSON-RPC 2.0 request to the site's /api/rpc endpoint with the shared HTTP client
// and returns the response body.
    class JsonRpcCall(private val repository: GameApi, private val rpcMethod: String, private val rpcParams: String) {
        suspend fun call(): String {
            val client = GameApi.httpClient
            val builder = Request.Builder()
            // siteUrl() is joined directly, so a trailing slash would produce a double slash.
            builder.url("${repository.siteUrl()}/api/rpc")
            // params is inserted as raw JSON text, for example "[]", and rpcMethod is not escaped.
            // The id is always 1.
            val body = "{\"jsonrpc\":\"2.0\",\"id\":1,\"method\":\"$rpcMethod\",\"params\":$rpcParams}"
            builder.method("POST", body.toRequestBody("application/json".toMediaType()))
            val request = builder.build()
            return client.fetchString(request).second
        }
    }
