/*
 * Merges freshly fetched DEX stats into a CoinState: invoke takes the current state, picks
 * percentage changes and a 24h transaction count from stats, and returns the result of
 * CoinStateStats.withDexStats. Variant 0 takes both the 24h and the 1h change from stats, while
 * every other variant takes only the 1h change.
 */
package app.trade2;

import fun.beldara.app.data.DexStats;
import kotlin.Pair;
import kotlin.jvm.functions.Function1;

public final class DexStatsUpdater implements Function1 {

    /**
     * Selects which changes invoke overrides; only 0 is treated specially.
     */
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
                // A missing "h24" key, or a null value under it, keeps the state's own 24h change.
                Double change24h = (Double) this.stats.getPc().get("h24");
                Double ch24h = change24h == null ? coinState.getCh24h() : change24h;
                Double change1h = (Double) this.stats.getPc().get("h1");
                Double ch1h = change1h == null ? coinState.getCh1h() : change1h;
                // The h24 transaction entry is a pair of counts that get added together. A pair of
                // 120 and 80 gives 200, and a missing entry gives null rather than zero.
                Pair pair = (Pair) this.stats.getTx().get("h24");
                if (pair != null) {
                    int first = ((Number) pair.getFirst()).intValue();
                    num = Integer.valueOf(((Number) pair.getSecond()).intValue() + first);
                } else {
                    num = null;
                }
                return CoinStateStats.withDexStats(coinState, ch24h, ch1h, num);
            }
            default: {
                CoinState coinState2 = (CoinState) obj;
                // ch24h keeps the state's value here, and only the 1h change and transaction count come
                // from the stats.
                Double change1h = (Double) this.stats.getPc().get("h1");
                Double ch1h = change1h == null ? coinState2.getCh1h() : change1h;
                Pair pair2 = (Pair) this.stats.getTx().get("h24");
                if (pair2 != null) {
                    int first = ((Number) pair2.getFirst()).intValue();
                    num = Integer.valueOf(((Number) pair2.getSecond()).intValue() + first);
                } else {
                    num = null;
                }
                return CoinStateStats.withDexStats(coinState2, coinState2.getCh24h(), ch1h, num);
            }
        }
    }
}
