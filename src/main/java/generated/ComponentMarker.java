package generated;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

/**
 * The Hilt component kinds in one marker: the app's component classes (app.di) implement it, and
 * providers.Processor builds any of them through it.
 */
public interface ComponentMarker
    extends GeneratedComponent, SingletonComponent, ActivityRetainedComponent, ActivityComponent, ViewModelComponent {
}
