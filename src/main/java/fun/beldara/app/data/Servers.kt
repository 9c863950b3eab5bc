package `fun`.beldara.app.data

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor

/**
 * The one setting every client's URL goes through. With the system property `orbitly.server`
 * set (e.g. http://127.0.0.1:8787), `https://host/path?q` becomes `<server>/host/path?q`, the
 * original host kept as the first path segment; unset, URLs stay as the code gives them.
 */
object Servers {
    const val PROPERTY = "orbitly.server"

    fun server(): String? = System.getProperty(PROPERTY)?.trim()?.trimEnd('/')?.ifEmpty { null }

    /** [url] as the setting points it; a URL already on the server is left as it is. */
    fun url(url: String): String {
        val s = server() ?: return url
        val m = Regex("^(https?|wss?)://([^/?#]+)(.*)$").find(url) ?: return url
        val (scheme, host, rest) = m.destructured
        val base = if (scheme.startsWith("ws")) s.replaceFirst(Regex("^http"), "ws") else s
        if (base.substringAfter("://") == host) return url
        return "$base/$host" + if (rest.isEmpty() || rest.startsWith("/")) rest else "/$rest"
    }

    /** Applies [url] to every request of a client (Retrofit, hand-written calls, WebSockets). */
    val interceptor = Interceptor { chain ->
        val req = chain.request()
        val to = url(req.url.toString()).toHttpUrlOrNull()
        if (to == null || to == req.url) chain.proceed(req) else chain.proceed(req.newBuilder().url(to).build())
    }
}
