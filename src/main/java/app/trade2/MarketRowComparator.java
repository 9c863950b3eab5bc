/*
 * Orders MarketRow objects by their change over a fixed timeframe key. Every case reads the second
 * argument's value and passes it first to compareValues, which reverses the natural order. variant
 * picks the case, but the seven cases reduce to two behaviours: cases 0 and 1 are identical, and
 * cases 2 through the default are identical.
 */
package app.trade2;

import fun.beldara.app.core.MarketRow;

import java.util.Comparator;

public final class MarketRowComparator implements Comparator {

    /**
     * Any value outside 0 through 5 lands in the default case.
     */
    public final int variant;

    /**
     * Key passed to MarketRow.ch for both rows.
     */
    public final String timeframe;

    public MarketRowComparator(String str, int variant) {
        this.variant = variant;
        this.timeframe = str;
    }

    // Sorts by change over the timeframe, highest first; cases 0 and 1 fall back to the 1h change
    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.variant) {
            case 0: {
                // If obj holds 5.0 and obj2 holds 2.0, compareValues(2.0, 5.0) is negative, so obj
                // sorts ahead of obj2.
                MarketRow marketRow = (MarketRow) obj2;
                Double ch = marketRow.ch(this.timeframe);
                double second = 0.0d;
                double first;
                if (ch != null) {
                    first = ch.doubleValue();
                } else {
                    Double ch1h = marketRow.getCh1h();
                    // A row with neither a timeframe value nor a 1h change counts as 0.0, which
                    // places it between gaining and losing rows.
                    first = ch1h != null ? ch1h.doubleValue() : 0.0d;
                }
                Double valueOf = Double.valueOf(first);
                MarketRow marketRow2 = (MarketRow) obj;
                Double ch2 = marketRow2.ch(this.timeframe);
                if (ch2 != null) {
                    second = ch2.doubleValue();
                } else {
                    Double ch1h2 = marketRow2.getCh1h();
                    if (ch1h2 != null) {
                        second = ch1h2.doubleValue();
                    }
                }
                // compareValues uses Double.compareTo, so a NaN change counts as larger than any
                // number and sorts first, and -0.0 sorts after 0.0.
                return kotlin.comparisons.ComparisonsKt.compareValues(valueOf, Double.valueOf(second));
            }
            // Same computation as case 0.
            case 1: {
                MarketRow marketRow = (MarketRow) obj2;
                Double ch = marketRow.ch(this.timeframe);
                double second = 0.0d;
                double first;
                if (ch != null) {
                    first = ch.doubleValue();
                } else {
                    Double ch1h = marketRow.getCh1h();
                    first = ch1h != null ? ch1h.doubleValue() : 0.0d;
                }
                Double valueOf = Double.valueOf(first);
                MarketRow marketRow2 = (MarketRow) obj;
                Double ch2 = marketRow2.ch(this.timeframe);
                if (ch2 != null) {
                    second = ch2.doubleValue();
                } else {
                    Double ch1h2 = marketRow2.getCh1h();
                    if (ch1h2 != null) {
                        second = ch1h2.doubleValue();
                    }
                }
                return kotlin.comparisons.ComparisonsKt.compareValues(valueOf, Double.valueOf(second));
            }
            case 2: {
                Double ch5 = ((MarketRow) obj2).ch(this.timeframe);
                // Here a missing timeframe value goes straight to 0.0, with no 1h fallback.
                Double valueOf3 = Double.valueOf(ch5 != null ? ch5.doubleValue() : 0.0d);
                Double ch6 = ((MarketRow) obj).ch(this.timeframe);
                // Equal changes, including two missing ones, compare as zero.
                return kotlin.comparisons.ComparisonsKt.compareValues(valueOf3, Double.valueOf(ch6 != null ? ch6.doubleValue() : 0.0d));
            }
            case 3: {
                Double ch7 = ((MarketRow) obj2).ch(this.timeframe);
                Double valueOf4 = Double.valueOf(ch7 != null ? ch7.doubleValue() : 0.0d);
                Double ch8 = ((MarketRow) obj).ch(this.timeframe);
                return kotlin.comparisons.ComparisonsKt.compareValues(valueOf4, Double.valueOf(ch8 != null ? ch8.doubleValue() : 0.0d));
            }
            case 4: {
                Double ch9 = ((MarketRow) obj2).ch(this.timeframe);
                Double valueOf5 = Double.valueOf(ch9 != null ? ch9.doubleValue() : 0.0d);
                Double ch10 = ((MarketRow) obj).ch(this.timeframe);
                return kotlin.comparisons.ComparisonsKt.compareValues(valueOf5, Double.valueOf(ch10 != null ? ch10.doubleValue() : 0.0d));
            }
            case 5: {
                Double ch11 = ((MarketRow) obj2).ch(this.timeframe);
                Double valueOf6 = Double.valueOf(ch11 != null ? ch11.doubleValue() : 0.0d);
                Double ch12 = ((MarketRow) obj).ch(this.timeframe);
                return kotlin.comparisons.ComparisonsKt.compareValues(valueOf6, Double.valueOf(ch12 != null ? ch12.doubleValue() : 0.0d));
            }
            default: {
                Double ch13 = ((MarketRow) obj2).ch(this.timeframe);
                Double valueOf7 = Double.valueOf(ch13 != null ? ch13.doubleValue() : 0.0d);
                Double ch14 = ((MarketRow) obj).ch(this.timeframe);
                return kotlin.comparisons.ComparisonsKt.compareValues(valueOf7, Double.valueOf(ch14 != null ? ch14.doubleValue() : 0.0d));
            }
        }
    }
}
