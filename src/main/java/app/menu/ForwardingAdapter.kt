/*
 * Forwards a one-argument call to the bound receiver M, with variant choosing the target: 0 builds
 * an AdminUnlocker from a public key for a FollowViewModel, and any other variant passes the
 * argument to c.
 */
package app.menu

import W5.B_2
import androidx.lifecycle.viewModelScope
import app.trade2.AdminUnlocker
import app.trade2.FollowViewModel

// Bound function reference; variant selects the forwarded target.
class ForwardingAdapter(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    @JvmField val variant: Int,
) : kotlin.jvm.internal.a_2(arity, flags, owner, receiver, name, signature), (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        when (variant) {
            0 -> {
                // A wrong argument or receiver type throws ClassCastException here rather than
                // being ignored.
                val publicKey = value as String
                val vm = M as FollowViewModel
                B_2.u(vm.viewModelScope, null, null, AdminUnlocker(null, publicKey, vm), 3)
                return Unit
            }
            else -> {
                val node = value as o1.l_2
                (M as z0.d_2).c(node)
                return Unit
            }
        }
    }
}
