package app.di;

import appcontext.ContextModule;

import components.SingletonEntry;

import generated.ComponentMarker;

import provide.InstanceProvider;
import provide.Memoized;

public final class ApplicationComponent implements SingletonEntry, ComponentMarker, ApplicationInjector {

    public final ApplicationComponent self = this;

    public final ContextModule module;

    public final InstanceProvider clientProvider;

    public final InstanceProvider apiProvider;

    public final InstanceProvider repositoryProvider;

    public final InstanceProvider prefsLedgerProvider;

    /**
     * This constructor only wraps factories and builds nothing yet. ServiceFactory reads these
     * fields later, in get(), so get() must not run before the constructor finishes.
     */
    public ApplicationComponent(ContextModule module) {
        this.module = module;
        // Index 2 is the client, 1 the api, 0 the repository and 3 the prefs ledger, matching the
        // branches in ServiceFactory.get().
        ServiceFactory serviceFactory = new ServiceFactory(this, 2);
        InstanceProvider clientFactory = Memoized.of(serviceFactory);
        this.clientProvider = clientFactory;

        ServiceFactory apiFactoryFactory = new ServiceFactory(this, 1);
        this.apiProvider = Memoized.of(apiFactoryFactory);

        ServiceFactory repositoryFactory = new ServiceFactory(this, 0);
        this.repositoryProvider = Memoized.of(repositoryFactory);

        ServiceFactory prefsLedgerFactory = new ServiceFactory(this, 3);
        this.prefsLedgerProvider = Memoized.of(prefsLedgerFactory);
    }
}
