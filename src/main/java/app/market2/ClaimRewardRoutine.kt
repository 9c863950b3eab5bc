/*
 * Claims rewards for a wallet through SiteApi, passing WalletBridge callbacks that sign messages
 * and transactions, then reports the outcome with a long toast. On success it refetches the
 * rewards into rewardsState, and when the exception has no message the toast reads "Claim failed".
 * claimingState is set back to false at the end.
 */
package app.market2

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import app.auth.flows.WalletBridge

internal suspend fun claimRewardRoutine(
    wallet: String,
    context: Context,
    rewardsState: MutableState<SiteApi.Composer?>,
    claimingState: MutableState<Boolean>
) {
    val result = SiteApi.claimRewards(
        wallet,
        { message -> WalletBridge.signMessageToBase58(message) },
        { bytes -> WalletBridge.signSolanaTransaction(bytes) }
    )
    if (result.isSuccess) {
        Toast.makeText(context, "Rewards sent to your wallet", Toast.LENGTH_LONG).show()
        rewardsState.value = SiteApi.fetchRewards(wallet)
    }
    result.exceptionOrNull()?.let {
        Toast.makeText(context, it.message ?: "Claim failed", Toast.LENGTH_LONG).show()
    }
    claimingState.value = false
}
