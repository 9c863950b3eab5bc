/*
 * Forwards each user-wallets change to WALLET_COLLECTOR and never returns normally.
 */
package app.auth.flows

import com.gartatra.sdk.android.DynamicSDK

internal suspend fun watchUserWallets(sdk: DynamicSDK): Nothing =
    sdk.wallets.userWalletsChanges.collect(WalletStateCollector.WALLET_COLLECTOR)
