package app.market2

/** A coin's safety score from the site: score, letter grade and the checks behind it. */
data class SafetyReport(
    val score: Int,
    val grade: String,
    val checks: List<Check>,
)
