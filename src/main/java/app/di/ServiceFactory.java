/*
 * Provider dispatched by index that builds the application component's four services. Index 2
 * makes an OkHttpClient, 1 the API over that client, 0 a Repository from API and client, and 3 a
 * PrefsLedger over the application context. Dependencies come through the component's DoubleCheck
 * providers, so shared objects are the same cached instances.
 */
package app.di;

import android.content.Context;

import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.Provider;

import fun.beldara.app.data.BeldaRaApi;
import fun.beldara.app.data.NetworkModule_ApiFactory;
import fun.beldara.app.data.NetworkModule_ClientFactory;
import fun.beldara.app.data.PrefsLedger;
import fun.beldara.app.data.Repository;

import okhttp3.OkHttpClient;

public final class ServiceFactory implements Provider {

    public final int index;

    public final ApplicationComponent component;

    public ServiceFactory(ApplicationComponent component, int index) {
        this.component = component;
        this.index = index;
    }

    // Each index builds one binding of the application component.
    @Override
    public final Object get() {
        ApplicationComponent component = this.component;
        int index = this.index;
        if (index == 0) {
            // The repository gets the same client instance the API was built with, because
            // clientProvider is cached.
            return new Repository(
                (BeldaRaApi) component.apiProvider.get(),
                (OkHttpClient) component.clientProvider.get()
            );
        }
        if (index == 1) {
            return NetworkModule_ApiFactory.api((OkHttpClient) component.clientProvider.get());
        }
        if (index == 2) {
            return NetworkModule_ClientFactory.client();
        }
        if (index == 3) {
            ApplicationContextModule module = component.module;
            Context ctx = ApplicationContextModule_ProvideContextFactory.provideContext(module);
            // A null context is rejected here, so PrefsLedger is never constructed with null.
            if (ctx == null) throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
            return new PrefsLedger(ctx);
        }
        // Any index other than 0 to 3 fails at once, with the index as the error message.
        throw new AssertionError(index);
    }
}
