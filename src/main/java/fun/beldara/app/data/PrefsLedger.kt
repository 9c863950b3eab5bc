package `fun`.beldara.app.data

import android.content.Context
import app.market.LedgerRow
import app.market.LedgerStore

/**
 * Adapts the position [Ledger] to a [LedgerStore], returning a [LedgerRow]
 * snapshot on read.
 */
class PrefsLedger(private val ctx: Context) : LedgerStore {
    override fun add(wallet: String, key: String, buy: Boolean, qty: Double, cost: Double) {
        Ledger.add(ctx, wallet, key, buy, qty, cost)
    }
    /**
     * Null when Ledger has no row for this wallet and key.
     */
    override fun read(wallet: String, key: String): LedgerRow? =
        Ledger.read(ctx, wallet, key)?.let {
            // Positional arguments, in the order of LedgerRow's constructor.
            LedgerRow(it.spent, it.sold, it.cost, it.qty, it.buys, it.sells)
        }
}
