/*
 * Reads the SOL USD price, treating zero or negative as missing (null).
 */
package app.trade2

internal class SolPriceFetcher(private val owner: CoinViewModel) {
    suspend fun run(): Double? {
        val price = owner.repository.solUsd()
        return price.takeIf { value -> value > 0.0 }
    }
}
