/*
 * Runs when a top-up is requested. It stops early with a status message if the known main balance
 * cannot cover amount; otherwise it hands SendPaymentCoroutine to resetAndLaunch on scope under
 * the key "topup", together with the shared state holders.
 */
package app.autolaunch

/** Checks the main wallet balance, then launches the top-up transfer. */
class TopUpAction(
    @JvmField val amount: Double,
    @JvmField val mainBalance: androidx.compose.runtime.MutableState<Double?>,
    @JvmField val status: androidx.compose.runtime.MutableState<String?>,
    @JvmField val wallet: AutoWallet,
    @JvmField val address: String,
    @JvmField val sending: androidx.compose.runtime.MutableState<Boolean>,
    @JvmField val scope: kotlinx.coroutines.CoroutineScope,
    @JvmField val resultState: androidx.compose.runtime.MutableState<String?>,
    @JvmField val runningState: androidx.compose.runtime.MutableState<Boolean>,
    @JvmField val statusState: androidx.compose.runtime.MutableState<String?>,
    @JvmField val progressState: androidx.compose.runtime.MutableState<String?>,
    @JvmField val excludeState: androidx.compose.runtime.MutableState<Set<String>>,
) : () -> Unit {
    override fun invoke() {
        // The check applies only when a balance is known, and amount plus 0.00001 must not exceed
        // it: with a balance of 1.0, an amount of 0.5 passes and an amount of 1.0 is rejected.
        if (mainBalance.value != null && amount + 0.00001 > mainBalance.value!!) {
            status.value = "Not enough SOL in your main wallet"
            return
        }
        // The transfer is wrapped in a lambda so it runs only when resetAndLaunch invokes it; this
        // early check never starts it.
        scope.resetAndLaunch(resultState, status, runningState, address, statusState, progressState, excludeState, "topup") { SendPaymentCoroutine(wallet, amount, address, sending, mainBalance) }
    }
}
