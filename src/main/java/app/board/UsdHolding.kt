/*
 * Holds one token position with its USD value; toString prints it under the shorter label UHold.
 */
package app.board

data class UsdHolding(val key: String, val symbol: String, val name: String, val icon: String?, val amount: Double, val usd: Double, val ch24h: Double?) {
    override fun toString(): String =
        "UHold(key=$key, symbol=$symbol, name=$name, icon=$icon, amount=$amount, usd=$usd, ch24h=$ch24h)"
}
