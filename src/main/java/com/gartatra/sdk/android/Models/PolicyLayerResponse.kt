/*
 * Serializable layer response: ID, layer content and update time, with message null when omitted.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

@Serializable
data class PolicyLayerResponse(
    val layerId: String,
    val layerContent: PolicyLayerContent,
    val updatedAt: String,
    val message: String? = null,
)
