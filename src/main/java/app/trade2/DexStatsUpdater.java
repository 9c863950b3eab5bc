package app.trade2;

import fun.beldara.app.data.DexStats;

/**
 * Applies fetched DEX stats to the coin state; variant 0 also updates the 24h change.
 */
public final class DexStatsUpdater implements K5.c_2 {

    public final int variant;

    public final DexStats stats;

    public DexStatsUpdater(DexStats dexStats, int variant) {
        this.variant = variant;
        this.stats = dexStats;
    }

    @Override
    public final Object invoke(Object obj) {
        Integer num;
        switch (this.variant) {
            case 0: {
                CoinState coinState = (CoinState) obj;
                // A missing or null "h24" or "h1" entry keeps the value already in the state.
                Double change24h = (Double) this.stats.getPc().get("h24");
                Double ch24h = change24h == null ? coinState.ch24h : change24h;
                Double change1h = (Double) this.stats.getPc().get("h1");
                Double ch1h = change1h == null ? coinState.ch1h : change1h;
                // The transaction count is pair.M plus pair.N, each cut to an int. Example: 120
                // and 80 give 200, and 12.7 counts as 12. If "h24" is missing, null is passed.
                x5.j pair = (x5.j) this.stats.getTx().get("h24");
                if (pair != null) {
                    int first = ((Number) pair.M).intValue();
                    num = Integer.valueOf(((Number) pair.N).intValue() + first);
                } else {
                    num = null;
                }
                return CoinState.copy$default(coinState, null, null, null, null, null, null, null, null, null, null, null, null, null, null, 0.0d, 0.0d, ch24h, ch1h, 0.0d, null, null, null, num, false, null, null, null, null, null, null, false, false, false, 0.0d, null, 0.0d, null, null, 0.0d, 0.0d, false, null, null, null, null, false, null, null, null, false, 0L, 0, 0, 0L, null, null, 0, null, false, null, null, false, -4390913, 1073741823);
            }
            default: {
                CoinState coinState2 = (CoinState) obj;
                // ch24h is passed as null here, and only the 1h change and transaction count come
                // from the stats.
                Double change1h = (Double) this.stats.getPc().get("h1");
                Double ch1h = change1h == null ? coinState2.ch1h : change1h;
                x5.j pair2 = (x5.j) this.stats.getTx().get("h24");
                if (pair2 != null) {
                    int first = ((Number) pair2.M).intValue();
                    num = Integer.valueOf(((Number) pair2.N).intValue() + first);
                } else {
                    num = null;
                }
                return CoinState.copy$default(coinState2, null, null, null, null, null, null, null, null, null, null, null, null, null, null, 0.0d, 0.0d, null, ch1h, 0.0d, null, null, null, num, false, null, null, null, null, null, null, false, false, false, 0.0d, null, 0.0d, null, null, 0.0d, 0.0d, false, null, null, null, null, false, null, null, null, false, 0L, 0, 0, 0L, null, null, 0, null, false, null, null, false, -4325377, 1073741823);
            }
        }
    }
}
