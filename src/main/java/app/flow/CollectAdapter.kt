package app.flow

import app.trade2.FollowViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * Collector of a flow with two captured values; kind selects the handler: 12 is the signed-in
 * wallet of the follow view model (owner, scope), anything else forwards to the collector in [b].
 */
class CollectAdapter(val a: Any?, val kind: Int, val b: Any?) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            12 -> {
                val vm = a as FollowViewModel
                val user = value as String?
                // Signing out clears the name and follow counts; signing in loads them for the new wallet.
                if (user == null) vm.updateState { it.copy(name = "", follow = null) }
                else (b as CoroutineScope).launch { vm.loadFollowInfo(user) }
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                (b as FlowCollector<Any?>).emit(value)
            }
        }
    }
}
