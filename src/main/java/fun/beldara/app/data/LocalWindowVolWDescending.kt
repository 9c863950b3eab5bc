package `fun`.beldara.app.data

/** Descending by volW; a null volW ranks as 0. */
class LocalWindowVolWDescending : Comparator<TrendToken> {
    /**
     * Swapped arguments give descending order; a null volW ties with 0.0.
     */
    override fun compare(a: TrendToken, b: TrendToken): Int =
        compareValues(b.volW ?: 0.0, a.volW ?: 0.0)
}
