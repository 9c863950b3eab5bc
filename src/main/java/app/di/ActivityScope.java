/*
 * Holds a SavedStateHandle and twelve view model factories, and gives them to Hilt's view model
 * factory as a map keyed by view model class name. The constructor creates each UseCaseFactory
 * with this scope, so a factory can read owner when its get() is called. getHiltViewModelMap pairs
 * VIEW_MODELS[i] with the factory of index i, in order. The assisted map is always empty.
 */
package app.di;

import androidx.lifecycle.SavedStateHandle;

import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.internal.LazyClassKeyMap;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import generated.ComponentMarker;

public final class ActivityScope implements HiltViewModelFactory.ViewModelFactoriesEntryPoint, ComponentMarker {

    /**
     * Saved state handed to the view models built at indexes 1, 2 and 10 (CallerViewModel,
     * CoinViewModel, ProfileViewModel).
     */
    public final SavedStateHandle owner;

    /**
     * Factory with index 0; each later field holds the factory whose index equals its suffix, and
     * that index picks the view model UseCaseFactory.get() builds.
     */
    public final UseCaseFactory useCaseProvider0;

    public final UseCaseFactory useCaseProvider1;

    public final UseCaseFactory useCaseProvider2;

    public final UseCaseFactory useCaseProvider3;

    public final UseCaseFactory useCaseProvider4;

    public final UseCaseFactory useCaseProvider5;

    public final UseCaseFactory useCaseProvider6;

    public final UseCaseFactory useCaseProvider7;

    public final UseCaseFactory useCaseProvider8;

    public final UseCaseFactory useCaseProvider9;

    public final UseCaseFactory useCaseProvider10;

    public final UseCaseFactory useCaseProvider11;

    public ActivityScope(ApplicationComponent component, ModuleScope moduleScope, SavedStateHandle owner) {
        // owner is assigned before the factories are made, though they only read it later, inside
        // get().
        this.owner = owner;
        this.useCaseProvider0 = new UseCaseFactory(component, this, 0);
        this.useCaseProvider1 = new UseCaseFactory(component, this, 1);
        this.useCaseProvider2 = new UseCaseFactory(component, this, 2);
        this.useCaseProvider3 = new UseCaseFactory(component, this, 3);
        this.useCaseProvider4 = new UseCaseFactory(component, this, 4);
        this.useCaseProvider5 = new UseCaseFactory(component, this, 5);
        this.useCaseProvider6 = new UseCaseFactory(component, this, 6);
        this.useCaseProvider7 = new UseCaseFactory(component, this, 7);
        this.useCaseProvider8 = new UseCaseFactory(component, this, 8);
        this.useCaseProvider9 = new UseCaseFactory(component, this, 9);
        this.useCaseProvider10 = new UseCaseFactory(component, this, 10);
        this.useCaseProvider11 = new UseCaseFactory(component, this, 11);
    }

    /**
     * The view models' class names, each at the index of its factory (UseCaseFactory's switch). They
     * are the keys of AppComponent.getViewModelKeys() and of getHiltViewModelMap().
     */
    public static final String[] VIEW_MODELS = {
        "app.board.LeaderboardViewModel",
        "app.board.CallerViewModel",
        "app.trade2.CoinViewModel",
        "app.create.CoinLaunchViewModel",
        "app.trade2.MarketViewModel",
        "app.board.WalletViewModel",
        "app.trade2.HomeViewModel",
        "app.pages.CallsViewModel",
        "app.board.BoardViewModel",
        "app.trade2.FollowViewModel",
        "app.board.ProfileViewModel",
        "app.trade2.TradeViewModel",
    };

    @Override
    public final Map getHiltViewModelMap() {
        // This array's order must match VIEW_MODELS, because the loop below pairs the two purely
        // by position.
        UseCaseFactory[] providers = {
            useCaseProvider0, useCaseProvider1, useCaseProvider2, useCaseProvider3, useCaseProvider4, useCaseProvider5,
            useCaseProvider6, useCaseProvider7, useCaseProvider8, useCaseProvider9, useCaseProvider10, useCaseProvider11,
        };
        Map<String, Object> map = new LinkedHashMap<>(12);
        // Example: i = 2 maps "app.trade2.CoinViewModel" to useCaseProvider2, whose get() builds a
        // CoinViewModel; LinkedHashMap keeps this insertion order.
        for (int i = 0; i < VIEW_MODELS.length; i++) map.put(VIEW_MODELS[i], providers[i]);
        // The map keyed by class name strings is wrapped by Dagger's LazyClassKeyMap.of rather
        // than returned directly.
        return LazyClassKeyMap.of(map);
    }

    @Override
    public final Map getHiltViewModelAssistedMap() {
        // No assisted view model factories are offered; this call always returns an empty map.
        return Collections.emptyMap();
    }
}
