package app.market

/** One position: SOL spent and received in all, the cost basis ([spent]) of the [shares] still held. */
data class LedgerRow(
    val spentSol: Double,
    val soldSol: Double,
    val spent: Double,
    val shares: Double,
    val buys: Int,
    val sells: Int,
)
