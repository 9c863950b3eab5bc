/*
 * Holds one proposal record that kotlinx.serialization maps to and from JSON, with its action,
 * approvals, status and a loosely typed intent.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * Properties with defaults may be absent from input JSON: approvals then becomes an empty list and
 * the nullable ones null. Properties without defaults must be present, or decoding fails. Intent
 * stays a raw JsonObject, so its contents are not checked.
 */
@Serializable
data class BusinessAccountProposal(
    val actionType: String,
    val approvals: List<BusinessAccountProposalApprovalRecord> = emptyList(),
    val businessAccountId: String,
    val completeBy: String,
    val createdAt: String,
    val id: String,
    val initiatorUserId: String,
    val intent: JsonObject,
    val status: BusinessAccountProposalStatus,
    val approvalRequirements: List<BusinessAccountApprovalRequirement>? = null,
    val autoExecute: Boolean? = null,
    val consumedAt: String? = null,
    val subjects: List<BusinessAccountProposalSubject>? = null
)
