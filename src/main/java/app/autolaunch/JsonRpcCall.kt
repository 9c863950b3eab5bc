package app.autolaunch

import `fun`.beldara.app.data.fetchString

// Posts a JSON-RPC 2.0 request to the site's /api/rpc endpoint with the shared HTTP client
// and returns the response body.
    class JsonRpcCall(private val repository: GameApi, private val rpcMethod: String, private val rpcParams: String) {
        suspend fun call(): String {
            val client = GameApi.httpClient
            val builder = D.e_2(8)
            // siteUrl() is joined directly, so a trailing slash would produce a double slash.
            builder.J("${repository.siteUrl()}/api/rpc")
            // params is inserted as raw JSON text, for example "[]", and rpcMethod is not escaped.
            // The id is always 1.
            val body = "{\"jsonrpc\":\"2.0\",\"id\":1,\"method\":\"$rpcMethod\",\"params\":$rpcParams}"
            builder.y("POST", o6.b_2.d(body, B.e_2.W("application/json")))
            val request = builder.l()
            return fetchString(client, request)
        }
    }
