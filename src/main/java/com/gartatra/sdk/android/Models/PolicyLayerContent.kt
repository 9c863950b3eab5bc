/*
 * Wraps a nullable list of policy rules for serialization.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

@Serializable
data class PolicyLayerContent(val rules: List<PolicyRule>? = null)
