/*
 * Serializable request body carrying the ID of the passkey to delete.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

@Serializable
data class DeletePasskeyRequest(val passkeyId: String)
