package `fun`.beldara.app.data

/** по убыванию ch1h, null считается 0 */
internal fun ListCh1hComparator(a: TrendToken, b: TrendToken): Int {
    // b and a swapped so larger ch1h sorts first; null ranks as 0.
    val av = a.ch1h ?: 0.0
    var bv = b.ch1h ?: 0.0
    return compareValues(bv, av)
}
