package providers;

import android.app.Activity;

import androidx.lifecycle.SavedStateHandle;

import app.di.ActivityScope;
import app.di.AppComponent;
import app.di.ApplicationComponent;
import app.di.ModuleScope;

import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

import generated.ComponentMarker;

/**
 * One builder class for the three Hilt components below the application component; the kind picks
 * which one build() makes.
 */
public final class Processor implements ActivityRetainedComponentBuilder, ActivityComponentBuilder, ViewModelComponentBuilder {

    public static final int ACTIVITY_RETAINED = 0;

    public static final int ACTIVITY = 1;

    public static final int VIEW_MODEL = 8;

    public final ApplicationComponent component;

    public final int kind;

    public final ModuleScope moduleScope;

    public SavedStateHandle savedStateHandle;

    public Processor(ApplicationComponent component, int kind, ModuleScope moduleScope) {
        this.component = component;
        this.kind = kind;
        this.moduleScope = moduleScope;
    }

    @Override
    public Processor savedStateHandleHolder(SavedStateHandleHolder holder) {
        return this;
    }

    @Override
    public Processor activity(Activity activity) {
        return this;
    }

    @Override
    public Processor savedStateHandle(SavedStateHandle handle) {
        this.savedStateHandle = handle;
        return this;
    }

    @Override
    public Processor viewModelLifecycle(ViewModelLifecycle lifecycle) {
        return this;
    }

    @Override
    public ComponentMarker build() {
        switch (kind) {
            case ACTIVITY_RETAINED:
                return new ModuleScope(component);
            case ACTIVITY:
                return new AppComponent(component, moduleScope);
            case VIEW_MODEL:
                return new ActivityScope(component, moduleScope, savedStateHandle);
            default:
                throw new AssertionError(kind);
        }
    }
}
