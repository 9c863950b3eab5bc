package app.trade2

/**
 * Equality covers every field, so messages that differ only in id are unequal.
 */
data class ChatMsg(
    val who: String,
    val text: String,
    val t: Long,
    val wallet: String,
    val badge: String? = null,
    // May be empty; callers then build an identity from wallet and time.
    val id: String = "",
)
