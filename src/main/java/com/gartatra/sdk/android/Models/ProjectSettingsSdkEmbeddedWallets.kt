/*
 * Holds a group of embedded-wallet project settings as a serializable data holder with no logic of
 * its own.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

/**
 * Every property is nullable and defaults to null, so decoding input that omits any key still
 * succeeds and leaves that property null.
 */
@Serializable
data class ProjectSettingsSdkEmbeddedWallets(
    val automaticEmbeddedWalletCreation: Boolean? = null,
    val automaticEmbeddedWalletCreationForExternal: Boolean? = null,
    val showEmbeddedWalletActionsUI: Boolean? = null,
    val emailRecoveryEnabled: Boolean? = null,
    val forceAuthenticatorAtSignup: Boolean? = null,
    val allowSkippingAuthenticatorAtSignup: Boolean? = null,
    val sessionKeyDuration: Duration? = null,
    val supportedSecurityMethods: SupportedSecurityMethods? = null,
    val chainConfigurations: List<ChainConfiguration>? = null,
    val domainEnabledByProvider: Boolean? = null,
    val defaultWalletVersion: EmbeddedWalletVersionEnum? = null,
    val promptForKeyExport: Boolean? = null,
    val transactionSimulation: Boolean? = null,
    val svmGasSponsorshipEnabled: Boolean? = null,
)
