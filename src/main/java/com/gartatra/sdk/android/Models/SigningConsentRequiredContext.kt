/*
 * Serializable context for a required signing consent: an optional reason, proposal id, intent and
 * approval requirements.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
data class SigningConsentRequiredContext(
    val reason: SigningConsentRequiredReason? = null,
    val proposalId: String? = null,
    val intent: JsonObject? = null,
    val approvalRequirements: List<BusinessAccountApprovalRequirement>? = null
)
