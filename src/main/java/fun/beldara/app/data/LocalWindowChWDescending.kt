package `fun`.beldara.app.data

/** Descending by chW; tokens without a chW sort last. */
class LocalWindowChWDescending : Comparator<TrendToken> {
    /**
     * compareValues ranks null lowest, so swapping the arguments sorts nulls last.
     */
    override fun compare(a: TrendToken, b: TrendToken): Int =
        compareValues(b.chW, a.chW)
}
