package `fun`.beldara.app.data

/** по убыванию прогресса кривой */
internal fun PumpCurveProgressComparator(a: PumpCoin, b: PumpCoin): Int =
    compareValues(b.progress, a.progress)
