/*
 * Sends a GET to baseUrl() plus the given path and returns the second value of fetchString's pair.
 */
package app.autolaunch

import `fun`.beldara.app.data.fetchString
import okhttp3.Request

internal suspend fun GameApi.autolaunch_configFetcher(url: String): String {
    val req = Request.Builder().url(baseUrl() + url).build()
    return client.fetchString(req).second
}
