package app.di;

import components.RetainedComponentEntry;
import components.RetainedLifecycleEntry;

import generated.ComponentMarker;

import provide.InstanceProvider;
import provide.Memoized;

public final class ModuleScope implements RetainedLifecycleEntry, RetainedComponentEntry, ComponentMarker {

    public final ModuleScope self = this;

    public final ApplicationComponent component;

    public final InstanceProvider lifecycleProvider;

    public ModuleScope(ApplicationComponent component) {
        this.component = component;
        ObjectProvider objectProvider = new ObjectProvider();
        // The provider is created in the constructor, so each ModuleScope owns its own lifecycle
        // provider rather than sharing one.
        this.lifecycleProvider = Memoized.of(objectProvider);
    }
}
