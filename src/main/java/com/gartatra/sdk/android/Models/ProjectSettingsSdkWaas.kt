/*
 * Holds a project's Waas settings as a kotlinx.serialization data class, where every property has
 * a default, so keys missing from decoded input fall back to null, false or an empty list.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

/**
 * The generated serializer needs each nested settings and enum type to be serializable as well.
 */
@Serializable
data class ProjectSettingsSdkWaas(
    val allowMultipleWaasWalletsPerChain: Boolean? = null,
    val passcodeRequired: Boolean = false,
    val onSignUp: ProjectSettingsSdkWaasOnSignUp? = null,
    val backupOptions: List<WaasBackupOptionsEnum> = emptyList(),
    val iCloud: ProjectSettingsSdkWaasICloud? = null,
    val relayUrl: String? = null,
    val delegatedAccessEndpoint: String? = null,
    val delegatedAccess: ProjectSettingsSdkWaasDelegatedAccess? = null,
    val enableForwardMPCClient: Boolean? = null,
    val customKeyshareRelayBaseUrl: String? = null,
    val exportDisabled: Boolean? = null,
)
