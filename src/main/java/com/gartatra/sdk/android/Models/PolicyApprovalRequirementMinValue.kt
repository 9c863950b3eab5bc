/*
 * Holds an asset and amount as nullable strings for serialization.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

@Serializable
data class PolicyApprovalRequirementMinValue(val asset: String? = null, val amount: String? = null)
