/*
 * Models a project's SDK settings as one immutable, serializable value made of nested setting
 * objects, lists and optional on/off flags.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

/**
 * Every property is nullable and defaults to null, so kotlinx.serialization treats each one as
 * optional. A payload that leaves out a key, or even an empty object, still decodes, with those
 * fields set to null. Readers must therefore handle null as a case of its own, apart from false or
 * an empty list.
 */
@Serializable
data class ProjectSettingsSdk(
    val nameService: NameServiceSdkSettings? = null,
    val featureFlags: FeatureFlags? = null,
    val emailSignIn: ProjectSettingsSdkEmailSignIn? = null,
    val socialSignIn: ProjectSettingsSdkSocialSignIn? = null,
    val exchangeOptions: List<ExchangeOption>? = null,
    val multiWallet: Boolean? = null,
    val multiWalletUnlinkDisabled: Boolean? = null,
    val mobile: MobileSettings? = null,
    val confirmWalletTransfers: Boolean? = null,
    val onrampFunding: Boolean? = null,
    val passkeyEmbeddedWalletEnabled: Boolean? = null,
    val automaticEmbeddedWalletCreation: Boolean? = null,
    val passkeyEmbeddedWalletRecoveryEnabled: Boolean? = null,
    val embeddedWalletSecurityMethods: List<EmbeddedWalletSecurityMethod>? = null,
    val embeddedWallets: ProjectSettingsSdkEmbeddedWallets? = null,
    val waas: ProjectSettingsSdkWaas? = null,
    val confirmEmailProviderForVerify: Boolean? = null,
    val displayDynamicMessaging: Boolean? = null,
    val hideNetworkInDynamicWidget: Boolean? = null,
    val preventOrphanedAccounts: Boolean? = null,
    val views: List<SdkView>? = null,
    val accountAbstraction: ProjectSettingsSdkAccountAbstraction? = null,
    val blockEmailSubaddresses: Boolean? = null,
    val enableMultiAsset: Boolean? = null,
    val showFiat: Boolean? = null,
    val disabledWalletConnectors: List<String>? = null,
    val funding: Funding? = null
)
