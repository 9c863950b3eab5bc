/*
 * Collects flow values for HomeViewModel and folds them into its uiState, with the kind fixed at
 * construction choosing how each value is read. Kind 0 takes a map of cached token lists and
 * refreshes trending and movers. Kinds 1 and 3 rebuild movers or trending from the repository
 * cache for a newly emitted window, then ask the view model to refresh that section. Kind 2 counts
 * new-coin arrivals over the last minute, and any other kind passes live ticks to onLiveTick.
 * Every write to uiState is a compareAndSet retry loop over a HomeState copy, so a change made by
 * another writer between read and write is not lost.
 */
package app.trade2;

import app.market.TokenFilters;

import fun.beldara.app.core.MarketRow;
import fun.beldara.app.data.LiveTick;
import fun.beldara.app.data.MappersKt;
import fun.beldara.app.data.NewCoin;
import fun.beldara.app.data.Prefs;
import fun.beldara.app.data.TrendToken;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class TrendingEmitter implements FlowCollector {
    /**
     * Chooses the branch in emit: 0 for the map of lists, 1 for a movers window, 2 for a new coin,
     * 3 for a trending window, and anything else for a live tick.
     */
    public final int kind;
    public final HomeViewModel viewModel;

    public TrendingEmitter(HomeViewModel homeViewModel, int i) {
        this.kind = i;
        this.viewModel = homeViewModel;
    }

    @Override
    public final Object emit(Object object, Continuation continuation2) {
        switch (this.kind) {
            case 0:
                {
                    Map map = (Map) object;
                    // The key joins "trending." with the current getWinTrending value, so a value
                    // v reads the entry "trending.v". A missing entry leaves trending in uiState
                    // untouched.
                    Iterable list = (List) map.get("trending."
                            + ((MutableStateFlow) Prefs.INSTANCE.getWinTrending()).getValue());
                    HomeViewModel homeViewModel3 = this.viewModel;
                    if (list != null) {
                        // collectionSizeOrDefault presizes the list from the source's size when it
                        // is a Collection, and with 10 otherwise.
                        ArrayList arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
                        for (TrendToken it : (Iterable<TrendToken>) list) {
                            arrayList.add(MappersKt.toRow(it));
                        }
                        ArrayList arrayList2 = new ArrayList<>();
                        for (Object obj10 : arrayList) {
                            // Ineligible rows are dropped, unless none pass, in which case every
                            // mapped row is kept. Example: 5 rows with 2 eligible keep 2; 5 rows
                            // with 0 eligible keep all 5.
                            if (TokenFilters.isEligible((MarketRow) obj10)) {
                                arrayList2.add(obj10);
                            }
                        }
                        if (!arrayList2.isEmpty()) {
                            arrayList = arrayList2;
                        }
                        // An empty result leaves the previous trending list in place rather than
                        // blanking it.
                        if (!arrayList.isEmpty()) {
                            MutableStateFlow stateFlow2 = homeViewModel3.uiState;
                            Object value;
                            // The rows are built once, outside the loop, so a retry only re-reads
                            // the state. Mask 16379 is 16383 minus 4, so trending is the only
                            // field replaced, by the first 10 rows or fewer.
                            while (!stateFlow2.compareAndSet(value = stateFlow2.getValue(),
                                    copyDefault((HomeState) value, null, null, CollectionsKt.take(arrayList, 10),
                                    null, null, null, null, 0, null, null, false, false, 0L, false, 16379))) {}
                        }
                    }
                    Prefs prefs = Prefs.INSTANCE;
                    // Same lookup for movers, keyed by "movers." plus the getWinMovers value,
                    // which is read again below as a String for the comparator.
                    Iterable list3 = (List) map.get("movers." + ((MutableStateFlow) prefs.getWinMovers()).getValue());
                    if (list3 != null) {
                        String str3 = (String) ((MutableStateFlow) prefs.getWinMovers()).getValue();
                        ArrayList arrayList3 = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list3, 10));
                        for (TrendToken value3 : (Iterable<TrendToken>) list3) {
                            arrayList3.add(MappersKt.toRow(value3));
                        }
                        ArrayList arrayList4 = new ArrayList<>();
                        for (Object obj52 : arrayList3) {
                            if (TokenFilters.isEligible((MarketRow) obj52)) {
                                arrayList4.add(obj52);
                            }
                        }
                        // Rows are sorted by a MarketRowComparator built from the movers window
                        // and 2. As with trending, every row is used when none is eligible.
                        Collection sortedWith = CollectionsKt.sortedWith(!arrayList4.isEmpty() ? arrayList4 : arrayList3,
                                new MarketRowComparator(str3, 2));
                        if (!sortedWith.isEmpty()) {
                            MutableStateFlow stateFlow2 = homeViewModel3.uiState;
                            Object value;
                            // Mask 16375 clears only bit 8, so movers takes the first 8 sorted
                            // rows and every other field is kept.
                            while (!stateFlow2.compareAndSet(value = stateFlow2.getValue(),
                                    copyDefault((HomeState) value, null, null, null, CollectionsKt.take(sortedWith, 8),
                                    null, null, null, 0, null, null, false, false, 0L, false, 16375))) {}
                        }
                    }
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    // The emitted value is the new window string. Movers are rebuilt from
                    // repository.cachedList("solana.movers." + window) with no fallback to
                    // ineligible rows. A missing cache entry writes null, and an empty eligible
                    // list writes an empty list.
                    String window = (String) object;
                    HomeViewModel homeViewModel = this.viewModel;
                    MutableStateFlow stateFlow = homeViewModel.uiState;
                    Object current;
                    HomeState homeState;
                    List movers;
                    // The cache read and row mapping sit inside the do-while, so each failed
                    // compareAndSet redoes them against the fresh state.
                    do {
                        Object value;
                        current = value = stateFlow.getValue();
                        homeState = (HomeState) value;
                        String key = "solana.movers." + window;
                        Iterable cached = homeViewModel.repository.cachedList(key);
                        if (cached != null) {
                            ArrayList rows = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(cached, 10));
                            for (TrendToken token : (Iterable<TrendToken>) cached) {
                                rows.add(MappersKt.toRow(token));
                            }
                            ArrayList eligible = new ArrayList<>();
                            for (Object row : rows) {
                                if (TokenFilters.isEligible((MarketRow) row)) {
                                    eligible.add(row);
                                }
                            }
                            // Eligible rows are sorted with comparator mode 3, where kind 0 uses
                            // 2, and capped at 8.
                            movers = CollectionsKt.take(CollectionsKt.sortedWith(eligible, new MarketRowComparator(window, 3)), 8);
                        } else {
                            movers = null;
                        }
                    } while (!stateFlow.compareAndSet(current,
                            copyDefault(homeState, null, null, null, movers, null, null, null, 0, null, null, false,
                            false, 0L, false, 16375)));
                    // refreshSection is called only after the cached rows are already in uiState.
                    Object result = HomeViewModel.refreshSection(homeViewModel, "movers", continuation2);
                    return result != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : result;
                }
            case 2:
                {
                    NewCoin coin = (NewCoin) object;
                    HomeViewModel homeViewModel = this.viewModel;
                    // Holding the newCoinTimes lock makes the append, the trim and the size read
                    // below one step for every caller that locks the same deque.
                    synchronized (homeViewModel.newCoinTimes) {
                        long currentTimeMillis = System.currentTimeMillis();
                        homeViewModel.newCoinTimes.addLast(new Long(currentTimeMillis));
                        // Keep only arrivals from the last minute.
                        while (!homeViewModel.newCoinTimes.isEmpty()
                                && currentTimeMillis - ((Number) homeViewModel.newCoinTimes.first()).longValue() > 60000L) {
                            homeViewModel.newCoinTimes.removeFirst();
                        }
                        MutableStateFlow stateFlow = homeViewModel.uiState;
                        Object value;
                        // Mask 16255 clears only bit 128, so newPerMin takes the deque size. The
                        // write happens while the lock is held, so the count matches the trimmed
                        // deque.
                        while (!stateFlow.compareAndSet(value = stateFlow.getValue(),
                                copyDefault((HomeState) value, null, null, null, null, null, null, null,
                                homeViewModel.newCoinTimes.size(), null, null, false, false, 0L, false, 16255))) {}
                    }
                    return Unit.INSTANCE;
                }
            case 3:
                {
                    // Mirrors kind 1 for trending: the key is "solana.trending." + window, only
                    // eligible rows are kept, unsorted, and capped at 10. A missing cache entry
                    // writes null, and refreshSection("trending") follows.
                    String window = (String) object;
                    HomeViewModel homeViewModel = this.viewModel;
                    MutableStateFlow stateFlow = homeViewModel.uiState;
                    Object current;
                    HomeState homeState;
                    List trending;
                    do {
                        Object value;
                        current = value = stateFlow.getValue();
                        homeState = (HomeState) value;
                        String key = "solana.trending." + window;
                        Iterable cached = homeViewModel.repository.cachedList(key);
                        if (cached != null) {
                            ArrayList rows = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(cached, 10));
                            for (TrendToken token : (Iterable<TrendToken>) cached) {
                                rows.add(MappersKt.toRow(token));
                            }
                            ArrayList eligible = new ArrayList<>();
                            for (Object row : rows) {
                                if (TokenFilters.isEligible((MarketRow) row)) {
                                    eligible.add(row);
                                }
                            }
                            trending = CollectionsKt.take(eligible, 10);
                        } else {
                            trending = null;
                        }
                    } while (!stateFlow.compareAndSet(current,
                            copyDefault(homeState, null, null, trending, null, null, null, null, 0, null, null, false,
                            false, 0L, false, 16379)));
                    Object result = HomeViewModel.refreshSection(homeViewModel, "trending", continuation2);
                    return result != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : result;
                }
            default:
                {
                    // The value is cast to LiveTick, so any other type here throws
                    // ClassCastException.
                    LiveTick tick = (LiveTick) object;
                    Object result = HomeViewModel.onLiveTick(this.viewModel, tick, continuation2);
                    return result != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : result;
                }
        }
    }

    // javac can't call Kotlin's synthetic HomeState.copy$default: a field whose mask bit is set
    // keeps its value; the arguments follow the fields before trendingFailed and trades.
    private static HomeState copyDefault(HomeState s, MarketRow koth, List kothPath, List trending, List movers, List mfRows,
            List grads, List ticker, int newPerMin, MarketRow official, Map sparks, boolean refreshing, boolean error,
            long updatedAt, boolean fromCache, int mask) {
        // Mask bits run from 1 for koth to 8192 for fromCache, doubling per argument, so 16383
        // would keep every field. Each caller clears just the bit of the field it replaces. Values
        // passed under a set bit are ignored, so the nulls and zeros that callers pass for kept
        // fields never reach the state. trendingFailed and trades are copied from s
        // unconditionally.
        return s.copy((mask & 1) != 0 ? s.getKothRow() : koth, (mask & 2) != 0 ? s.getKothPath() : kothPath,
                (mask & 4) != 0 ? s.getTrending() : trending, (mask & 8) != 0 ? s.getMovers() : movers,
                (mask & 16) != 0 ? s.getMfRows() : mfRows, (mask & 32) != 0 ? s.getGrads() : grads,
                (mask & 64) != 0 ? s.getTicker() : ticker, (mask & 128) != 0 ? s.getNewPerMin() : newPerMin,
                (mask & 256) != 0 ? s.getOfficial() : official, (mask & 512) != 0 ? s.getSparks() : sparks,
                (mask & 1024) != 0 ? s.getRefreshing() : refreshing, (mask & 2048) != 0 ? s.getError() : error,
                s.getTrendingFailed(), s.getTrades(), (mask & 4096) != 0 ? s.getUpdatedAt() : updatedAt,
                (mask & 8192) != 0 ? s.getFromCache() : fromCache);
    }
}
