package app.ui.compose

import androidx.navigation.NavOptionsBuilder
import androidx.navigation.PopUpToBuilder

// One-argument callback whose behaviour is chosen by kind: navigation options.
class CallbackDispatcher(val kind: Int) : (Any?) -> Any? {
    /**
     * Kinds 0 to 5 change p1 and return Unit. Any other kind throws.
     */
    override fun invoke(p1: Any?): Any? {
        val block = when (kind) {
            0 -> {
                (p1 as NavOptionsBuilder).launchSingleTop = true
                Unit
            }
            1 -> {
                (p1 as NavOptionsBuilder).popUpTo("ack", CallbackDispatcher(2) as PopUpToBuilder.() -> Unit)
                Unit
            }
            2 -> {
                (p1 as PopUpToBuilder).inclusive = true
                Unit
            }
            3 -> {
                (p1 as NavOptionsBuilder).launchSingleTop = true
                Unit
            }
            4 -> {
                (p1 as NavOptionsBuilder).popUpTo("create", CallbackDispatcher(5) as PopUpToBuilder.() -> Unit)
                Unit
            }
            5 -> {
                (p1 as PopUpToBuilder).inclusive = true
                Unit
            }
            // Kinds 6 to 28 were the wallet SDK's module lambdas merged into this class; the SDK's
            // modules hold them inline, so only the navigation options are left here.
            else -> error("no navigation option of kind $kind")
        }
        val result = block
        return result
    }
}
