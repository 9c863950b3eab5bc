/*
 * Pays the Pro price from address, updates status while it checks, and returns a success line once
 * the server accepts the payment. Each failing step throws, so the success line is returned only
 * after every step succeeds.
 */
package app.autolaunch

/** Pays for Pro from the given address and confirms the payment. */
object PaymentCheckCoroutine {
    suspend operator fun invoke(address: String, status: androidx.compose.runtime.MutableState<String?>): String {
        val price = AppRepository.fetchProPrice()
            ?: error("Payments are not set up yet")
        val destination = price.first
        val amount = price.second
        val balance = AppRepository.fetchBalance(address)
        // A null balance skips this check; otherwise the balance must cover amount plus 0.001, so
        // an amount of 0.5 needs at least 0.501.
        if (balance != null && balance < amount + 0.001) error("insufficient lamports")
        val signature = sendTransfer(destination, amount)
        status.value = "Checking payment…"
        AppRepository.waitForConfirmation(signature, 45_000)
        AppRepository.checkProPayment(address, signature).getOrThrow()
        return "✓ Pro is on"
    }
}
