package `fun`.beldara.app.data

import kotlinx.serialization.Serializable

/** Like, repost, quote and view counts. */
@Serializable
data class XRx(
    val likes: Int = 0,
    val reposts: Int = 0,
    val quotes: Int = 0,
    val views: Int = 0,
)
