/*
 * Sends amount SOL to the auto wallet and waits up to 45_000 for confirmation. It then clears
 * sending and reloads the main balance before returning a success line.
 */
package app.autolaunch

/** Send SOL from the main wallet to the auto wallet. */
object SendPaymentCoroutine {
    suspend operator fun invoke(
        wallet: AutoWallet,
        amount: Double,
        address: String,
        sending: androidx.compose.runtime.MutableState<Boolean>,
        mainBalance: androidx.compose.runtime.MutableState<Double?>,
    ): String = run {
        // wallet.pub!! throws NullPointerException when pub is null, before any transfer is
        // attempted.
        val sig = sendTransfer(wallet.pub!!, amount)
        AppRepository.waitForConfirmation(sig, 45_000)
        // sending is cleared only after confirmation returns; if the transfer or the wait throws,
        // this line is never reached.
        sending.value = false
        mainBalance.value = AppRepository.fetchBalance(address)
        "✓ Sent $amount SOL to your Auto Launch wallet"
    }
}
