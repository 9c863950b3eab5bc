package app.board

import app.auth.flows.AuthStore
import app.auth.flows.WalletBridge
import `fun`.beldara.app.data.XAccount
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.update

// Signs the account binding transaction, sends it and waits for its confirmation.
suspend fun ConfirmBindingCoroutine(viewModel: WalletViewModel) {
    val wallet = AuthStore.state.value ?: error("Sign in first")
    val unsigned = XAccount.bindTx(wallet)
    val signed = WalletBridge.signSolanaTransaction(unsigned)
    val sig = viewModel.repo.sendRaw(signed)
    // The signature is stored before confirming, so it stays visible even when confirmation times
    // out.
    viewModel.uiState.update { it.copy(sigs = listOf(sig)) }
    // Waits at most 45 s; a false result throws.
    if (!viewModel.repo.confirm(signature = sig, timeoutMs = 45_000)) error("Not confirmed yet. Check again in a minute.")
}

/** "Slide to pay out to this wallet": binds the signed-in wallet as the payout wallet. */
fun WalletViewModel.payout(): Job = runWithLoading("payout", "Payout wallet set to this wallet", { ConfirmBindingCoroutine(this) })
