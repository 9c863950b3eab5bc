/*
 * Serializable business account record: id and projectEnvironmentId are required, every other
 * field defaults to null, and metadata holds arbitrary JSON.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class BusinessAccount(
    val id: String,
    val name: String? = null,
    val externalRef: String? = null,
    val metadata: Map<String, JsonElement>? = null,
    val projectEnvironmentId: String,
    val createdAt: String? = null,
    val updatedAt: String? = null,
)
