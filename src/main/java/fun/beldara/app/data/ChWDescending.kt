package `fun`.beldara.app.data

/** Descending by chW; a null chW ranks as 0. */
class ChWDescending : Comparator<TrendToken> {
    /**
     * Swapped arguments give descending order; a null chW ties with 0.0.
     */
    override fun compare(a: TrendToken, b: TrendToken): Int =
        compareValues(b.chW ?: 0.0, a.chW ?: 0.0)
}
