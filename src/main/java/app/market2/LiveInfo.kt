package app.market2

/**
 * Live-stream state: its kind, id, url, title, scheduled time and whether it is live now.
 */
data class LiveInfo(
    val kind: String,
    val id: String?,
    val url: String?,
    val title: String?,
    val scheduledAt: Long?,
    val live: Boolean
)
