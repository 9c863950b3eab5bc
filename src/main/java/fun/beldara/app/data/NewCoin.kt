package `fun`.beldara.app.data

/** A coin creation seen on the pump feed; [t] in epoch seconds. */
data class NewCoin(
    val mint: String,
    val name: String,
    val symbol: String,
    val creator: String,
    val solAmount: Double,
    val marketCapSol: Double,
    val t: Long,
)
