package `fun`.beldara.app.data

import kotlin.jvm.internal.w_2

/** Runs one of several deferred calls, picked by [index], on [target]. */
class DispatchingSupplier(val index: Int, val target: Any?) : () -> Any? {
    /**
     * Any index besides 0 and 1 runs live2; a mismatched target type throws.
     */
    override operator fun invoke(): Any? = when (index) {
        0 -> `Live$evmPings$1`.closeSocket(target as w_2)
        1 -> Live.socketsOf(target as Live)
        else -> Repository.live2(target as Repository)
    }
}
