package app.market2

import `fun`.beldara.app.data.fetchString
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/** POSTs a JSON body to a site-relative path and returns the body text. */
class ApiPostJsonCoroutine(
    private val api: SiteApi,
    private val path: String,
    private val body: JSONObject,
) {
    suspend fun run(): String {
        // The JSONObject is serialized at run time, so changes made after construction are sent.
        val b = body.toString().toRequestBody("application/json".toMediaType())
        // The path is appended to siteUrl() unchanged, like the GET variant.
        val req = Request.Builder().url(SiteApi.baseUrl() + path).method("POST", b).build()
        return SiteApi.client.ok.fetchString(req).second
    }
}
