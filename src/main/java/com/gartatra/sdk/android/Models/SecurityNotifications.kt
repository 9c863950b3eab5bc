/*
 * Serializable optional flags for security notification events; any flag missing from the input is
 * null.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

@Serializable
data class SecurityNotifications(
    val verifiedCredentialLinked: Boolean? = null,
    val verifiedCredentialUnlinked: Boolean? = null,
    val waasPrivateKeyExport: Boolean? = null,
    val waasSignedTransaction: Boolean? = null,
)
