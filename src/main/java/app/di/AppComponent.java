/*
 * Supplies Hilt's default view model factories: the set of view model keys, a builder for the view
 * model component, and the internal factory built from both. The keys come from
 * ActivityScope.VIEW_MODELS. The builder is a Processor in VIEW_MODEL mode that receives the
 * application component and module scope passed in at construction.
 */
package app.di;

import java.util.Collections;
import java.util.Map;

import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.internal.LazyClassKeyMap;

import java.util.LinkedHashMap;

import generated.ComponentMarker;

import providers.Processor;

public final class AppComponent implements DefaultViewModelFactories.ActivityEntryPoint, HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint, ComponentMarker, AccountState {

    public final ApplicationComponent applicationComponent;

    public final ModuleScope moduleScope;

    public AppComponent(ApplicationComponent applicationComponent, ModuleScope moduleScope) {
        this.applicationComponent = applicationComponent;
        this.moduleScope = moduleScope;
    }

    /**
     * The class names of the view models this component's view model builder can make. Every listed
     * key maps to TRUE, and the map is wrapped unmodifiable, so holders of the returned map cannot add
     * or change entries.
     */
    @Override
    public final Map<Class<?>, Boolean> getViewModelKeys() {
        Boolean bool = Boolean.TRUE;
        Map<String, Boolean> map = new LinkedHashMap<>(12);
        for (String name : ActivityScope.VIEW_MODELS) map.put(name, bool);
        // VIEW_MODELS lists twelve names, so the unmodifiable branch is taken; an empty array
        // would give Collections.emptyMap() instead.
        return LazyClassKeyMap.of(map.isEmpty() ? Collections.emptyMap() : Collections.unmodifiableMap(map));
    }

    @Override
    public final ViewModelComponentBuilder getViewModelComponentBuilder() {
        return new Processor(applicationComponent, Processor.VIEW_MODEL, moduleScope);
    }

    @Override
    public final DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        // Each call builds a new key map and a new Processor; nothing is cached in this class.
        return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), getViewModelComponentBuilder());
    }
}
