/*
 * Comparator whose kind chooses both the element type and the key. Each case casts both arguments
 * and compares one field in descending order, by passing the second argument's key first to
 * compareValues. A list sorted with it therefore puts the largest fees, volume, progress, creation
 * time, amount or usd value first. The elements must match the kind, or the cast throws.
 */
package app.board;

import fun.beldara.app.core.MarketRow;
import fun.beldara.app.data.MfRow;
import fun.beldara.app.data.PumpCoin;
import fun.beldara.app.data.SolToken;

import java.util.Comparator;
import kotlin.comparisons.ComparisonsKt;

public final class SortComparator implements Comparator {
    public final int kind;

    public SortComparator(int i) {
        this.kind = i;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                CreatorStat creatorStat = (CreatorStat) obj;
                CreatorStat creatorStat2 = (CreatorStat) obj2;
                // The swapped arguments give descending order. For example, fees of 5 for the
                // first item and 9 for the second give a positive result, so the item with 9 sorts
                // first.
                return ComparisonsKt.compareValues(creatorStat2.getFeesUsd(), creatorStat.getFeesUsd());
            case 1:
                // Kinds 1, 3 and 6 are identical: each orders MfRow by total volume, highest
                // first.
                return ComparisonsKt.compareValues(((MfRow) obj2).getVolAllUsd(), ((MfRow) obj).getVolAllUsd());
            case 2:
                TraderStat traderStat = (TraderStat) obj;
                TraderStat traderStat2 = (TraderStat) obj2;
                return ComparisonsKt.compareValues(traderStat2.getVolUsd(), traderStat.getVolUsd());
            case 3:
                return ComparisonsKt.compareValues(((MfRow) obj2).getVolAllUsd(), ((MfRow) obj).getVolAllUsd());
            case 4:
                PumpCoin pumpCoin = (PumpCoin) obj;
                PumpCoin pumpCoin2 = (PumpCoin) obj2;
                return ComparisonsKt.compareValues(pumpCoin2.getProgress(), pumpCoin.getProgress());
            case 5:
                MarketRow marketRow = (MarketRow) obj;
                MarketRow marketRow2 = (MarketRow) obj2;
                Long createdAtSec = marketRow2.getCreatedAtSec();
                // A missing creation time counts as 0, so rows without one sort after every row
                // with a positive timestamp.
                long jLongValue = createdAtSec != null ? createdAtSec.longValue() : 0L;
                Long createdAtSec2 = marketRow.getCreatedAtSec();
                return ComparisonsKt.compareValues(jLongValue, createdAtSec2 != null ? createdAtSec2.longValue() : 0L);
            case 6:
                return ComparisonsKt.compareValues(((MfRow) obj2).getVolAllUsd(), ((MfRow) obj).getVolAllUsd());
            case 7:
                SolToken solToken = (SolToken) obj;
                SolToken solToken2 = (SolToken) obj2;
                // Highest amount first. Mixing SolToken with any other element type under kind 7
                // throws on the cast.
                return ComparisonsKt.compareValues(solToken2.getAmount(), solToken.getAmount());
            // Any kind above 7 is treated as UsdHolding and compared by usd value. Other element
            // types fail the cast.
            default:
                UsdHolding usdHolding = (UsdHolding) obj;
                UsdHolding usdHolding2 = (UsdHolding) obj2;
                return ComparisonsKt.compareValues(usdHolding2.getUsd(), usdHolding.getUsd());
        }
    }
}
