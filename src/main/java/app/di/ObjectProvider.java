package app.di;

import entry.RetainedLifecycle;

import provide.InstanceProvider;

/**
 * Returns a new RetainedLifecycle on each call; any sharing is up to whatever wraps this provider.
 */
public final class ObjectProvider implements InstanceProvider {
    @Override
    public final Object get() {
        return new RetainedLifecycle();
    }
}
