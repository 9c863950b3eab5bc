/*
 * Retained-level component that owns one lazily created retained lifecycle and builds activity
 * components. getActivityRetainedLifecycle returns the same instance on every call because
 * ObjectProvider is wrapped in DoubleCheck. activityComponentBuilder returns a new Processor in
 * ACTIVITY mode on each call and passes this scope along.
 */
package app.di;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;

import generated.ComponentMarker;

import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

import providers.Processor;

public final class ModuleScope implements HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, ActivityComponentManager.ActivityComponentBuilderEntryPoint, ComponentMarker {

    public final ModuleScope self = this;

    public final ApplicationComponent component;

    public final Provider lifecycleProvider;

    public ModuleScope(ApplicationComponent component) {
        this.component = component;
        ObjectProvider objectProvider = new ObjectProvider();
        this.lifecycleProvider = DoubleCheck.provider(objectProvider);
    }

    @Override
    public final ActivityRetainedLifecycle getActivityRetainedLifecycle() {
        return (ActivityRetainedLifecycle) lifecycleProvider.get();
    }

    @Override
    public final ActivityComponentBuilder activityComponentBuilder() {
        return new Processor(component, Processor.ACTIVITY, this);
    }
}
