package app.net.http

import `fun`.beldara.app.data.NetworkModule
import `fun`.beldara.app.data.fetchString
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/** Small JSON client over the app's OkHttp client: each call gives the status and the body text. */
class HttpClient(val ok: OkHttpClient = NetworkModule.client()) {
    suspend fun get(url: String): Pair<Int, String> =
        ok.fetchString(Request.Builder().url(url).header("Accept", "application/json").build()).let { (c, b) -> (c ?: 0) to b }

    suspend fun postJson(url: String, body: String): Pair<Int, String> =
        ok.fetchString(
            Request.Builder().url(url).header("Accept", "application/json")
                .post(body.toRequestBody("application/json".toMediaType())).build()
        ).let { (c, b) -> (c ?: 0) to b }
}
