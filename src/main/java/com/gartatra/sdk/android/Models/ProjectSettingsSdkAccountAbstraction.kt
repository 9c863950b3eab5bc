/*
 * Holds four optional account-abstraction flags; each defaults to null, so a key missing from
 * decoded input reads as null, not false.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

@Serializable
data class ProjectSettingsSdkAccountAbstraction(
    val allWallets: Boolean? = null,
    val allUsers: Boolean? = null,
    val separateSmartWalletAndSigner: Boolean? = null,
    val enablePasskeys: Boolean? = null
)
