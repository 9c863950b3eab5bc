/*
 * Serializable data record for one policy rule; only name and chain are required, and every other
 * field is nullable with a null default.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * Nothing validates the fields, so chainId and chainIds, or address and addresses, may both be set
 * or both null.
 */
@Serializable
data class PolicyRuleInput(
    val name: String,
    val chain: WaasChain,
    val ruleId: String? = null,
    val chainId: Int? = null,
    val chainIds: List<Int>? = null,
    val address: String? = null,
    val addresses: List<String>? = null,
    val contractAbi: List<JsonObject>? = null,
    val functionName: String? = null,
    val argumentConstraints: List<JsonObject>? = null,
    val valueLimit: PolicyValueLimit? = null,
    val operationRestrictions: JsonObject? = null,
    val disableBlockaidSecurityChecks: Boolean? = null,
    val modifiableBySigner: Boolean? = null,
    val approvalRequirements: List<PolicyApprovalRequirement>? = null,
)
