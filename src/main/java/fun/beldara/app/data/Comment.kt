package `fun`.beldara.app.data

import kotlinx.serialization.Serializable

// ---- Comments models ----
@Serializable
data class Comment(val id: String, val wallet: String, val handle: String? = null, val text: String, val createdAt: String)
