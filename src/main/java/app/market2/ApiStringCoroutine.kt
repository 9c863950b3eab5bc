package app.market2

import `fun`.beldara.app.data.fetchString
import okhttp3.Request

/** GETs a site-relative path and returns the raw body text. */
class ApiStringCoroutine(private val api: SiteApi, private val path: String) {
    suspend fun run(): String {
        // The path is appended to siteUrl() unchanged, so it must bring its own separator and
        // encoding.
        val req = Request.Builder().url(SiteApi.baseUrl() + path).build()
        return SiteApi.client.ok.fetchString(req).second
    }
}
