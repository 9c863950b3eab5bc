package app.market

/** Per-(wallet, key) position store. */
interface LedgerStore {
    fun add(wallet: String, key: String, buy: Boolean, qty: Double, cost: Double)

    fun read(wallet: String, key: String): LedgerRow?
}
