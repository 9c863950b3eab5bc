package `fun`.beldara.app.data

// Display helpers.

internal object Fmt2 {
    /**
     * Over ten chars becomes the first six, …, and the last four (11 chars). Blank shows Unknown.
     */
    fun short(a: String): String = if (a.length > 10) "${a.take(6)}…${a.takeLast(4)}" else a.ifBlank { "Unknown" }
}
