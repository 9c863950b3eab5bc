package `fun`.beldara.app.data

/** One trade from the live stream. `priceSol` = sol/tok.
 *  `vSol`/`vTok` = the curve reserves carried with the trade (0 when absent). */
data class LiveTick(
    val sig: String, val mint: String, val buy: Boolean, val sol: Double, val tok: Double,
    val trader: String, val t: Long, val mcSol: Double = 0.0, val vSol: Double = 0.0, val vTok: Double = 0.0,
) {
    /**
     * A trade with no token amount gives price 0.0 rather than dividing by zero.
     */
    val priceSol get() = if (tok > 0) sol / tok else 0.0
    /** Curve progress 0→100 derived from vTok. Null when no reserves were given. */
    val progress: Double? get() = if (vTok > 0) (((1.0 - (vTok - 2.799e8) / (1.073e9 - 2.799e8)) * 100).coerceIn(0.0, 100.0)) else null
    /** Spot price SOL/token from the reserves; else falls back to trade price. */
    val spot get() = if (vSol > 0 && vTok > 0) vSol / vTok else priceSol
}
