/*
 * Lazily builds one data store per delegate instance, using double-checked locking so that
 * concurrent first reads create it only once. Construction runs the migrations producer with the
 * application context and wraps storage, init tasks and a corruption handler in the given scope.
 * It then caches the result.
 */
package datastore

import android.content.Context
import C2.p_2
import C6.q_2
import kotlinx.coroutines.CoroutineScope
import c0.n_2
import i1.L_2
import app.preferences.O_2
import kotlin.reflect.KProperty
import kotlin.properties.ReadOnlyProperty

/**
 * Property delegate that builds the data store on first access and
 * hands out the same instance afterwards.
 */
class DataStoreDelegate(
    val fileName: String,
    private val migrationsProducer: (Context) -> List<Any?>,
    private val scope: CoroutineScope,
) : ReadOnlyProperty<Context, n_2> {

    /**
     * Volatile, so a store published inside the lock is seen by threads taking the lock-free fast
     * path.
     */
    @Volatile private var store: n_2? = null
    private val lock = Any()

    override fun getValue(thisRef: Context, property: KProperty<*>): n_2 =
        store ?: synchronized(lock) {
            store ?: run {
                val applicationContext = thisRef.applicationContext
                val migrations = migrationsProducer(applicationContext)
                val produceFile = p_2(applicationContext, 18, this)
                val storage = k2.e_2(q_2.a, L_2(11, produceFile))
                val corruptionHandler = W.b_2()
                val initTasks = listOf(i2.e_2(migrations, null))
                val s = O_2(storage, initTasks, corruptionHandler, scope)
                n_2(12, n_2(12, s)).also { store = it }
            }
        }
}
