package app.board

import app.auth.flows.AuthStore
import `fun`.beldara.app.data.XAccount

class ClaimAndConfirmJob(private val viewModel: WalletViewModel) : suspend () -> Unit {
    override suspend fun invoke() {
        // Throws before any network call when no session is stored.
        val value: String = AuthStore.session.value ?: throw IllegalStateException("Sign in first")
        val claim: List<String> = XAccount.claim(value)
        // Retry until the state update is applied atomically
        while (true) {
            val container = viewModel.uiState.value
            // The claimed signatures reach the UI state before any confirmation starts.
            if (viewModel.uiState.compareAndSet(container, container.copy(sigs = claim))) {
                break
            }
        }
        for (signer in claim) {
            // Confirmations run one after another. If one throws, the later ones are skipped.
            if (!viewModel.repo.confirm(signer, 45000L)) throw IllegalStateException("Transaction not confirmed")
        }
    }
}

/** "Claim": pays the account's creator fees out to its payout wallet ([chain] and [id] name what the screen claimed). */
@Suppress("UNUSED_PARAMETER")
fun WalletViewModel.claim(chain: String, id: String, context: android.content.Context): kotlinx.coroutines.Job =
    runWithLoading("claim", "Fees claimed to your wallet", ClaimAndConfirmJob(this))
