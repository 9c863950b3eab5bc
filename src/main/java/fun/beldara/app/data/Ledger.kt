package `fun`.beldara.app.data

import android.content.Context
import android.content.SharedPreferences
import org.json.JSONObject

/**
 * Local, on-device per-(wallet,mint) ledger.
 *
 *  - BUY  : spent += sol; cost += sol; qty += tok
 *  - SELL : sold += sol; cost and qty scaled down by the sold fraction
 *
 * Persisted in SharedPreferences as JSON.
 */
object Ledger {

    data class Position(
        val spent: Double,
        val sold: Double,
        val cost: Double,   // SOL cost basis of the remaining qty
        val qty: Double,    // tokens held
        val buys: Int,
        val sells: Int,
    ) {
        /** Average entry SOL/token over the current remainder. */
        val avg: Double? get() = if (qty > 0) cost / qty else null

        override fun toString() = "L(spent=$spent, sold=$sold, cost=$cost, qty=$qty, buys=$buys, sells=$sells)"
    }

    private fun prefs(context: Context): SharedPreferences = context.getSharedPreferences("ledger", Context.MODE_PRIVATE)

    fun add(ctx: Context, w: String, m: String, buy: Boolean, sol: Double, tok: Double) {
        val cur = read(ctx, w, m) ?: Position(0.0, 0.0, 0.0, 0.0, 0, 0)
        val next = if (buy) {
            cur.copy(spent = cur.spent + sol, cost = cur.cost + sol, qty = cur.qty + tok, buys = cur.buys + 1)
        } else {
            // A sell larger than the holding clamps the fraction to 1, and with nothing held the
            // whole cost is dropped. E.g. qty 100, cost 2.0, sell 25 gives fraction 0.25, cost
            // 1.5, qty 75, so avg stays 0.02.
            val fFrac = if (cur.qty > 0) kotlin.math.min(1.0, tok / cur.qty) else 1.0
            cur.copy(
                sold = cur.sold + sol,
                cost = cur.cost - cur.cost * fFrac,
                qty = (cur.qty - tok).coerceAtLeast(0.0),
                sells = cur.sells + 1,
            )
        }
        // Stored under "wallet.mint". apply() writes to disk asynchronously, but a read right
        // after sees the new value.
        prefs(ctx).edit().putString("$w.$m", JSONObject()
            .put("s", next.spent).put("d", next.sold).put("c", next.cost)
            .put("q", next.qty).put("b", next.buys).put("x", next.sells).toString()).apply()
    }

    fun read(ctx: Context, w: String, m: String): Position? {
        val raw = prefs(ctx).getString("$w.$m", null) ?: return null
        // A malformed or incomplete entry reads as null, so the next add starts again from a zero
        // position.
        return runCatching {
            JSONObject(raw).let {
                Position(it.getDouble("s"), it.getDouble("d"), it.getDouble("c"), it.getDouble("q"), it.getInt("b"), it.getInt("x"))
            }
        }.getOrNull()
    }
}
