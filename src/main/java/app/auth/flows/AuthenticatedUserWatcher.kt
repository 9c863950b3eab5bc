/*
 * Forwards each authenticated-user change to PROFILE_COLLECTOR and never returns normally.
 */
package app.auth.flows

import com.gartatra.sdk.android.DynamicSDK

internal suspend fun watchAuthenticatedUser(sdk: DynamicSDK): Nothing =
    sdk.auth.authenticatedUserChanges.collect(WalletStateCollector.PROFILE_COLLECTOR)
