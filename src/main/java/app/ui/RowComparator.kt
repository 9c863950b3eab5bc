/*
 * Sorts rows by a rule picked by kind: 0 compares holders by pct, 1 compares risk badges by ok,
 * and any other value compares trade rows by time ascending.
 */
package app.ui

import app.trade2.TradeRow
import `fun`.beldara.app.data.HolderRow
import `fun`.beldara.app.data.RiskBadge

class RowComparator(private val kind: Int) : Comparator<Any?> {
  override fun compare(a: Any?, b: Any?): Int = when (kind) {
    // b comes before a here, so a higher pct sorts first.
    0 -> compareValues((b as HolderRow).pct, (a as HolderRow).pct)
    // Orders badges by ok: false first, then unknown (null), then true.
    1 -> compareValues(run {
    val ok = (a as RiskBadge).ok
    if (ok == null) 1 else if (!ok) 0 else 2
  }, run {
    val ok = (b as RiskBadge).ok
    if (ok == null) 1 else if (!ok) 0 else 2
  })
    else -> compareValues((a as TradeRow).time, (b as TradeRow).time)
  }
}
