/*
 * Serializable layer policy with rules and update time; unmapped defaults to an empty list when
 * omitted.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

@Serializable
data class PolicyResponse(
    val layerId: String,
    val rules: PolicyRules,
    val updatedAt: String,
    val unmapped: List<PolicyRule> = emptyList(),
)
