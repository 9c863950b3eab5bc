package app.di

import android.os.Bundle
import `fun`.beldara.app.MainActivity
import java.util.Objects
import providers.Processor

abstract class InjectedActivity : s2.w_2(), V4.b_2 {
    var injected = false

    var viewModel: E3.i_2? = null

    val lock = Any()

    /**
     * Volatile so the unlocked first check in componentManagerInstance never sees a partly built
     * instance.
     */
    @Volatile
    var componentManager: T4.b_2? = null

    init {
        // The cast throws unless this instance is a MainActivity.
        k(ActivityCallback(this as MainActivity))
    }

    // Wraps the default factory so that injected view models can be created.
    final override fun d(): androidx.lifecycle.g0_2 {
        val default = super.d()
        val entryPoint = F.i_2.x0(S4.a_2::class.java, this) as ActivityComponentImpl
        val keys = entryPoint.viewModelKeys()
        val activityRetained = Processor(
            entryPoint.activityRetainedLifecycle,
            8,
            entryPoint.viewModelLifecycle
        )
        // requireNonNull throws at once if the default factory is null, instead of failing later
        // inside the wrapper.
        return S4.f_2(keys, Objects.requireNonNull(default), activityRetained)
    }

    final override fun c(): Any {
        return componentManagerInstance().c()
    }

    // Created once, guarded by double-checked locking.
    fun componentManagerInstance(): T4.b_2 {
        if (componentManager == null) {
            synchronized(lock) {
                if (componentManager == null) {
                    componentManager = T4.b_2(this)
                }
            }
        }
        return componentManager!!
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (application is V4.b_2) {
            val result = componentManagerInstance().P as T4.b_2
            val holder = E3.i_2(result.O, S4.c_2(1, result.P as c.n_2)).G(T4.d_2::class).c
            viewModel = holder

            // Only fill the holder when it has nothing yet
            if (holder.N == null) {
                holder.N = e()
            }
        }
    }

    public final override fun onDestroy() {
        super.onDestroy()
        // Drops the reference set in onCreate; a null viewModel (application not V4.b_2) skips
        // this.
        viewModel?.let { it.N = null }
    }
}
