package app.market2

/** What coin rooms refuse before a message is sent. */
object ChatRules {
    /** Web addresses and Telegram links, with or without a scheme. */
    val linkPattern = Regex("(?i)(https?://|www\\.|t\\.me/|\\b[a-z0-9-]+\\.(com|io|xyz|fun|net|org|gg|app|me|co)\\b)")
}
