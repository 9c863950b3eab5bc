package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

/**
 * A passkey registered to a user.
 *
 * @property id Passkey ID.
 * @property createdAt Creation timestamp.
 * @property lastUsedAt Last-used timestamp, if available.
 * @property deviceInfo Device details, if available.
 */
@Serializable
data class UserPasskey(
    val id: String,
    val createdAt: String,
    val lastUsedAt: String? = null,
    val deviceInfo: Map<String, kotlinx.serialization.json.JsonElement>? = null,
    val isDefault: Boolean? = null,
    val alias: String? = null,
    val credentialId: String? = null,
    val deviceType: String? = null,
    val isBackedUp: Boolean? = null,
    val origin: String? = null,
    val signInEnabled: Boolean? = null,
    val storage: Map<String, kotlinx.serialization.json.JsonElement>? = null
)
