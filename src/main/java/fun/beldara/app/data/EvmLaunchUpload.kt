/*
 * Uploads a token's text fields and images to the launch service as one multipart form POST on the
 * IO dispatcher. It returns an Upload holding the stored URI and an optional image link. The six
 * text fields and the JPEG are always sent, and the WebP part only when perm is non-null. An error
 * status or a blank URI throws IllegalStateException.
 */
package `fun`.beldara.app.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import java.util.UUID

internal suspend fun evmLaunchUpload(
    name: String, symbol: String, desc: String, tw: String, tg: String, web: String,
    img: ByteArray, perm: ByteArray?, http: OkHttpClient,
): `fun`.beldara.app.data.EvmLaunch.Upload = withContext(Dispatchers.IO) {
    // A random UUID as the multipart boundary is unlikely to appear inside field text or image
    // bytes.
    val b = UUID.randomUUID().toString()
    val body = MultipartBody.Builder(b).setType(MultipartBody.FORM).apply {
        listOf(
            "name" to name, "symbol" to symbol, "description" to desc, "twitter" to tw, "telegram" to tg, "website" to web,
        ).forEach { (k, v) -> addFormDataPart(k, v) }
        addFormDataPart("image", "image.jpg", img.toRequestBody("image/jpeg".toMediaType()))
        if (perm != null) addFormDataPart("permImage", "image.webp", perm.toRequestBody("image/webp".toMediaType()))
    }.build()
    val req = okhttp3.Request.Builder()
        .url(`fun`.beldara.app.data.EvmLaunch.base.trimEnd('/') + "/api/upload")
        .method("POST", body).build()
    http.newCall(req).execute().use { r ->
        val j = runCatching { JSONObject(r.body?.string() ?: "{}") }.getOrDefault(JSONObject())
        if (!r.isSuccessful) throw IllegalStateException(j.optString("error").ifBlank { "Upload failed (${r.code})" })
        // permanentUri is preferred and uri is the fallback; if both are blank the upload counts
        // as failed.
        val uri = with(`fun`.beldara.app.data.EvmLaunch) { j.str("permanentUri").ifBlank { j.str("uri") } }
        if (uri.isBlank()) throw IllegalStateException("Upload failed")
        // The image link prefers image over permImage, and becomes null when both are blank.
        `fun`.beldara.app.data.EvmLaunch.Upload(uri, with(`fun`.beldara.app.data.EvmLaunch) { j.str("image").ifBlank { j.str("permImage") } }.ifBlank { null })
    }
}
