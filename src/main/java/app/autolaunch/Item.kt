package app.autolaunch

// One pending auto-launch alert.
internal data class Item(
    val id: String, val handle: String, val postUrl: String, val text: String, val likes: Int,
    val postedAt: String, val name: String, val symbol: String, val image: String, val photo: Boolean,
    val cartoon: Boolean, val status: String, val reason: String?, val firstBuy: Double,
    val createdAt: String, val mint: String?,
)
