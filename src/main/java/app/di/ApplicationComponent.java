/*
 * Application-wide component holding four providers (HTTP client, API, repository, prefs ledger).
 * Each is a ServiceFactory picked by index and wrapped in DoubleCheck, so its object is built at
 * most once. ServiceFactory reads these fields back to resolve dependencies.
 * retainedComponentBuilder returns a Processor in ACTIVITY_RETAINED mode.
 */
package app.di;

import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.modules.ApplicationContextModule;

import generated.ComponentMarker;

import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

import providers.Processor;

public final class ApplicationComponent implements HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, ComponentMarker, ApplicationInjector {

    public final ApplicationComponent self = this;

    public final ApplicationContextModule module;

    public final Provider clientProvider;

    public final Provider apiProvider;

    public final Provider repositoryProvider;

    public final Provider prefsLedgerProvider;

    public ApplicationComponent(ApplicationContextModule module) {
        this.module = module;
        ServiceFactory serviceFactory = new ServiceFactory(this, 2);
        // Index 2 builds the client. The API and repository factories read clientProvider and
        // apiProvider only inside get(), so the order of assignment matters only in that every
        // field must be set before the first get().
        Provider clientFactory = DoubleCheck.provider(serviceFactory);
        this.clientProvider = clientFactory;

        ServiceFactory apiFactoryFactory = new ServiceFactory(this, 1);
        this.apiProvider = DoubleCheck.provider(apiFactoryFactory);

        ServiceFactory repositoryFactory = new ServiceFactory(this, 0);
        this.repositoryProvider = DoubleCheck.provider(repositoryFactory);

        ServiceFactory prefsLedgerFactory = new ServiceFactory(this, 3);
        this.prefsLedgerProvider = DoubleCheck.provider(prefsLedgerFactory);
    }

    @Override
    public final ActivityRetainedComponentBuilder retainedComponentBuilder() {
        return new Processor(this, Processor.ACTIVITY_RETAINED, null);
    }
}
