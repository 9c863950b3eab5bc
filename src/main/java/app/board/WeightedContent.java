/*
 * Replay lambda that passes a saved leaderboard entry, weight, enabled flag and changed-flags word
 * to MarketRowsKt.RankAvatar when invoked with a composer.
 */
package app.board;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class WeightedContent implements Function2 {
    public final LeaderboardEntry state;
    public final float weight;
    public final boolean enabled;
    public final int changedFlags;

    public WeightedContent(LeaderboardEntry leaderboardEntry, float f, boolean z, int i) {
        this.state = leaderboardEntry;
        this.weight = f;
        this.enabled = z;
        this.changedFlags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        x0.m_2 composer = (x0.m_2) obj;
        ((Integer) obj2).intValue();
        // The flags are ORed with 1 before the call, while the integer argument itself is unboxed
        // and ignored.
        int updateChangedFlags = x0.d_2.a0(this.changedFlags | 1);
        MarketRowsKt.RankAvatar(this.state, this.weight, this.enabled, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
