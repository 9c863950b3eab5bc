package app.autolaunch

// One score row: a name, its score and whether it is a holder.
internal data class ScoreRow(val name: String, val score: Long, val holder: Boolean)
