/*
 * Serializable pairing of a PolicyRules value with unmapped PolicyRule entries, which default to
 * an empty list when absent.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

@Serializable
data class DesugaredPolicyRules(
    val rules: PolicyRules,
    val unmapped: List<PolicyRule> = emptyList(),
)
