package app.board;

import app.ui.common.ComposeHelpers;
import fun.beldara.app.core.MarketRow;
import fun.beldara.app.data.MfRow;
import fun.beldara.app.data.PumpCoin;
import fun.beldara.app.data.SolToken;

import java.util.Comparator;

public final class SortComparator implements Comparator {
    public final int kind;

    public SortComparator(int i) {
        this.kind = i;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        // Every kind sorts in descending order, because the second argument is compared against
        // the first.
        switch (this.kind) {
            case 0:
                CreatorStat creatorStat = (CreatorStat) obj;
                CreatorStat creatorStat2 = (CreatorStat) obj2;
                return ComposeHelpers.compareNullable(creatorStat2.feesUsd, creatorStat.feesUsd);
            case 1:
                // Kinds 1, 3 and 6 compare the same field and behave identically.
                return ComposeHelpers.compareNullable(((MfRow) obj2).getVolAllUsd(), ((MfRow) obj).getVolAllUsd());
            case 2:
                TraderStat traderStat = (TraderStat) obj;
                TraderStat traderStat2 = (TraderStat) obj2;
                return ComposeHelpers.compareNullable(traderStat2.volUsd, traderStat.volUsd);
            case 3:
                return ComposeHelpers.compareNullable(((MfRow) obj2).getVolAllUsd(), ((MfRow) obj).getVolAllUsd());
            case 4:
                PumpCoin pumpCoin = (PumpCoin) obj;
                PumpCoin pumpCoin2 = (PumpCoin) obj2;
                return ComposeHelpers.compareNullable(pumpCoin2.getProgress(), pumpCoin.getProgress());
            case 5:
                MarketRow marketRow = (MarketRow) obj;
                MarketRow marketRow2 = (MarketRow) obj2;
                Long createdAtSec = marketRow2.getCreatedAtSec();
                // A missing creation time counts as 0. Those rows therefore sort after any row
                // with a positive timestamp.
                long jLongValue = createdAtSec != null ? createdAtSec.longValue() : 0L;
                Long createdAtSec2 = marketRow.getCreatedAtSec();
                return ComposeHelpers.compareNullable(jLongValue, createdAtSec2 != null ? createdAtSec2.longValue() : 0L);
            case 6:
                return ComposeHelpers.compareNullable(((MfRow) obj2).getVolAllUsd(), ((MfRow) obj).getVolAllUsd());
            case 7:
                SolToken solToken = (SolToken) obj;
                SolToken solToken2 = (SolToken) obj2;
                return ComposeHelpers.compareNullable(solToken2.getAmount(), solToken.getAmount());
            // Any kind above 7 is treated as Holding2 and compared by usd value. Other element
            // types fail the cast.
            default:
                Holding2 holding2 = (Holding2) obj;
                Holding2 holding22 = (Holding2) obj2;
                return ComposeHelpers.compareNullable(holding22.usd, holding2.usd);
        }
    }
}
