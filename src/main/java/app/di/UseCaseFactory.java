/*
 * Provider that builds one view model per index 0 to 11, in the same order as
 * ActivityScope.VIEW_MODELS. Most view models take only the shared Repository from the application
 * component. CallerViewModel, CoinViewModel and ProfileViewModel also, or instead, receive the
 * scope's SavedStateHandle, and CoinViewModel also gets the prefs ledger as a LedgerStore. Each
 * get() builds a new view model, while the Repository and ledger come from the component's cached
 * providers.
 */
package app.di;

import app.board.BoardViewModel;
import app.board.CallerViewModel;
import app.board.LeaderboardViewModel;
import app.board.ProfileViewModel;
import app.board.WalletViewModel;
import app.create.CoinLaunchViewModel;
import app.market.LedgerStore;
import app.pages.CallsViewModel;
import app.trade2.CoinViewModel;
import app.trade2.FollowViewModel;
import app.trade2.HomeViewModel;
import app.trade2.MarketViewModel;
import app.trade2.TradeViewModel;

import fun.beldara.app.data.Repository;

import dagger.internal.Provider;

public final class UseCaseFactory implements Provider {

    public final int index;

    public final ApplicationComponent component;

    /**
     * Set to the ActivityScope that created this factory; its owner is read when get() runs.
     */
    public final ActivityScope scope;

    public UseCaseFactory(ApplicationComponent component, ActivityScope scope, int index) {
        this.component = component;
        this.scope = scope;
        this.index = index;
    }

    @Override
    public final Object get() {
        ApplicationComponent component = this.component;
        int index = this.index;
        switch (index) {
            case 0: {
                // Example: ActivityScope's useCaseProvider0 has index 0, so its get() lands here
                // for the "app.board.LeaderboardViewModel" key.
                return new LeaderboardViewModel((Repository) component.repositoryProvider.get());
            }
            case 1: {
                return new CallerViewModel(scope.owner);
            }
            case 2: {
                return new CoinViewModel(
                    (Repository) component.repositoryProvider.get(),
                    scope.owner,
                    (LedgerStore) component.prefsLedgerProvider.get()
                );
            }
            case 3: {
                return new CoinLaunchViewModel((Repository) component.repositoryProvider.get());
            }
            case 4: {
                return new MarketViewModel((Repository) component.repositoryProvider.get());
            }
            case 5: {
                return new WalletViewModel((Repository) component.repositoryProvider.get());
            }
            case 6: {
                return new HomeViewModel((Repository) component.repositoryProvider.get());
            }
            case 7: {
                return new CallsViewModel((Repository) component.repositoryProvider.get());
            }
            case 8: {
                return new BoardViewModel((Repository) component.repositoryProvider.get());
            }
            case 9: {
                return new FollowViewModel((Repository) component.repositoryProvider.get());
            }
            case 10: {
                return new ProfileViewModel((Repository) component.repositoryProvider.get(), scope.owner);
            }
            case 11: {
                return new TradeViewModel((Repository) component.repositoryProvider.get());
            }
            default: {
                // Any index outside 0 to 11 means the factory was built with a bad index, and
                // get() fails immediately.
                throw new AssertionError(index);
            }
        }
    }
}
