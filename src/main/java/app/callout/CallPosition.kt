/*
 * Holds one position in a call as eight values, with a nullable average market cap, and prints
 * them in a fixed order.
 */
package app.callout

data class CallPosition(
    val spent: Double, val sold: Double, val qty: Double, val value: Double,
    val profit: Double, val pct: Double, val avgMc: Double?, val open: Boolean,
) {
    /**
     * A null avgMc appears as the text null.
     */
    override fun toString(): String {
        return StringBuilder("CallPos(spent=").append(spent).append(", sold=").append(sold).append(", qty=").append(qty).append(", value=")
            .append(value).append(", profit=").append(profit).append(", pct=").append(pct)
            .append(", avgMc=").append(avgMc).append(", open=").append(open).append(")").toString()
    }
}
