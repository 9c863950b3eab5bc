package `fun`.beldara.app.data

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/** Holds the admin-preview cookie taken from an admin link, sealed by [Vault] where possible. */
object AdminPreview {
    /**
     * Only one key holds the cookie at a time: K_ENC has the sealed form and K_AAD the plaintext
     * fallback.
     */
    private const val PREFS = "admin_preview"
    private const val K_ENC = "e"
    private const val K_AAD = "c"
    /**
     * prefs, store and clear throw until init has run.
     */
    private lateinit var app: Context
    val cookie = MutableStateFlow<String?>(null)

    fun init(ctx: Context) {
        app = ctx.applicationContext
        val sp = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        // If the sealed value is missing or won't open, the plaintext key is used instead.
        cookie.value = sp.getString(K_ENC, null)?.let { Vault.open(it) }
            ?: sp.getString(K_AAD, null)?.also { d ->
                // migrate a plaintext cookie into the vault; if it can't be sealed, leave it in place.
                Vault.seal(d)?.let { sp.edit().putString(K_ENC, it).remove(K_AAD).apply() }
            }
    }

    private fun prefs() = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    private fun store(mfMember: String) {
        Vault.seal(mfMember)?.let { bundle ->
            prefs().edit().putString(K_ENC, bundle).remove(K_AAD).apply()
        } ?: prefs().edit().putString(K_AAD, mfMember).apply() // sealing unavailable — keep it in plaintext
        cookie.value = mfMember
    }

    fun clear() {
        prefs().edit().remove(K_AAD).remove(K_ENC).apply()
        cookie.value = null
    }

    /** Opens the pasted admin link and stores the mf_adm_entry cookie it sets. Returns null on success,
     *  or a short user-facing error. */
    suspend fun unlock(link: String, base: OkHttpClient): String? = withContext(Dispatchers.IO) {
        val url = link.trim()
        // The prefix check stops the link from being fetched at any other host.
        if (!url.startsWith("https://jokehouse.example/admin?key=")) return@withContext "That isn't a Jokehouse admin link."
        runCatching {
            // no redirects — read the 302's headers directly
            val plain = base.newBuilder().followRedirects(false).followSslRedirects(false).build()
            val get = Request.Builder().url(url).build()
            plain.newCall(get).execute().use { resp ->
                val entry = resp.headers("Set-Cookie")
                    .firstOrNull { it.startsWith("mf_adm_entry=") }?.substringAfter("=")?.substringBefore(";")
                // A blank cookie value counts as a failed unlock.
                if (entry != null && entry.isNotBlank()) {
                    store(entry)
                    null
                } else {
                    "The link didn't work (it may have been rotated)."
                }
            }
        }.getOrElse { "Couldn't reach jokehouse.example." }
    }
}
