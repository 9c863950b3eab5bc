/*
 * Holds one provider's configuration as a serializable value, read from and written to the wire
 * format by kotlinx.serialization. It pairs a required provider kind with a wide set of optional
 * settings for sign-in, messaging, chain and account-abstraction setup.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

/**
 * Every property except provider defaults to null, so decoding still succeeds when those keys are
 * absent, but a missing provider key makes decoding fail. With the library's default
 * encodeDefaults of false, properties left at their null default are dropped from encoded output.
 * As a data class, equality, hashCode and copy cover all properties.
 */
@Serializable
data class Provider(
    val id: String? = null,
    val provider: ProviderEnum,
    val enabledAt: String? = null,
    val clientId: String? = null,
    val clientSecret: String? = null,
    val providerProjectId: String? = null,
    val authorizationUrl: String? = null,
    val redirectUrl: String? = null,
    val defaultChainId: Int? = null,
    val defaultChain: String? = null,
    val keyExportUrl: String? = null,
    val termsAcceptedByUser: ProviderAgreement? = null,
    val scopes: String? = null,
    val baseAuthUrl: String? = null,
    val appleKeyId: String? = null,
    val appleTeamId: String? = null,
    val shopifyStore: String? = null,
    val domain: String? = null,
    val accountSid: String? = null,
    val twilioNumber: String? = null,
    val twilioVerifyServiceSid: String? = null,
    val enabledCountries: List<SmsCountryCode>? = null,
    val sendgridIpPoolName: String? = null,
    val entryPointVersion: ProviderEntryPointVersionEnum? = null,
    val kernelVersion: ProviderKernelVersionEnum? = null,
    val factoryAddress: String? = null,
    val paymasterAddress: String? = null,
    val passkeyAddress: String? = null,
    val sessionAddress: String? = null,
    val salt: String? = null,
    val multichainAccountAbstractionProviders: List<ProviderMultichainAccountAbstractionProviders>? = null,
    val ecdsaProviderType: EcdsaValidatorOptions? = null,
    val createNewAccounts: Boolean? = null,
    val enableKernelV3Migration: Boolean? = null,
    val enableEIP7702: Boolean? = null,
    val zerodevBundlerProvider: ZerodevBundlerProvider? = null,
    val zerodevBundlerRpcUrl: String? = null,
    val zerodevPaymasterRpcUrl: String? = null,
    val zerodevKernelDelegationAddress: String? = null,
    val returnUrl: String? = null,
    val cancelUrl: String? = null
)
