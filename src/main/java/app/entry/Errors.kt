package app.entry

/** A pairs tab asked for before the board opened; the board applies it once and clears it. */
object Errors {
    @JvmField var pendingTab: Int? = null
}
