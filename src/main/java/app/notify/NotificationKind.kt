package app.notify

/** A kind of notification the app posts, each on its own channel. */
enum class NotificationKind(val title: String) {
    Price("Price alerts"),
    Trades("Trades"),
}
