/*
 * Holds one EVM trade quote; taxPct may be null.
 */
package app.trade2

data class EvmQuote(val buy: Boolean, val amount: String, val receive: Double, val taxPct: Double?) {
    override fun toString(): String = "EvmQ(buy=$buy, amount=$amount, receive=$receive, taxPct=$taxPct)"
}
