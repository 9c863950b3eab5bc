/*
 * Activity base that wires Hilt injection by hand. The constructor registers an ActivityCallback
 * for when a context is available. componentManager lazily creates one ActivityComponentManager,
 * which generatedComponent and onCreate share. The default view-model factory is replaced by a
 * HiltViewModelFactory built from entry-point keys. onCreate stores the component's saved-state
 * holder and onDestroy clears it, so its extras live from create to destroy.
 */
package app.di

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.EntryPoints
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder
import `fun`.beldara.app.MainActivity
import java.util.Objects
import providers.Processor

abstract class InjectedActivity : ComponentActivity(), GeneratedComponentManagerHolder {
    @JvmField
    var injected = false

    var viewModel: SavedStateHandleHolder? = null

    val lock = Any()

    @Volatile
    var componentManager: ActivityComponentManager? = null

    init {
        // The cast means every subclass must be a MainActivity; any other subclass throws
        // ClassCastException during construction.
        addOnContextAvailableListener(ActivityCallback(this as MainActivity))
    }

    // Wraps the default factory so that injected view models can be created.
    final override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        val default = super.defaultViewModelProviderFactory
        // The entry point is cast to AppComponent, so the component must implement it or this
        // getter throws.
        val entryPoint = EntryPoints.get(this, DefaultViewModelFactories.ActivityEntryPoint::class.java) as AppComponent
        val keys = entryPoint.viewModelKeys
        val activityRetained = Processor(
            entryPoint.applicationComponent,
            Processor.VIEW_MODEL,
            entryPoint.moduleScope
        )
        // requireNonNull throws instead of passing a null default factory into the Hilt factory.
        return HiltViewModelFactory(keys, Objects.requireNonNull(default), activityRetained)
    }

    final override fun generatedComponent(): Any {
        return componentManager().generatedComponent()
    }

    // Created once, guarded by double-checked locking.
    final override fun componentManager(): ActivityComponentManager {
        if (componentManager == null) {
            synchronized(lock) {
                if (componentManager == null) {
                    componentManager = ActivityComponentManager(this)
                }
            }
        }
        // The field is non-null here because the block above assigns it and nothing shown sets it
        // back to null.
        return componentManager!!
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When the application has no generated component manager, viewModel stays null and no
        // extras are set.
        if (application is GeneratedComponentManager<*>) {
            val holder = componentManager().savedStateHandleHolder
            viewModel = holder

            // Only fill the holder when it has nothing yet
            if (holder.isInvalid) {
                holder.setExtras(defaultViewModelCreationExtras)
            }
        }
    }

    public final override fun onDestroy() {
        super.onDestroy()
        // Drops the extras set in onCreate; a null viewModel (application without Hilt's component
        // manager) skips this.
        viewModel?.clear()
    }
}
