package `fun`.beldara.app.data

import kotlinx.serialization.Serializable

/** api/upload reply: the image URL, the metadata URI, or an error. */
@Serializable
data class UploadResp(
    val image: String? = null,
    val permanentUri: String? = null,
    val error: String? = null,
)
