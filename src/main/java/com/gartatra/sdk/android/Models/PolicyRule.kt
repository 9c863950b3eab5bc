/*
 * Holds one policy rule as a serializable value that kotlinx.serialization can turn into JSON and
 * read back from it.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * Only name, ruleType and chain are required, and every other property defaults to null, so its
 * key may be left out of the JSON being decoded. contractAbi, argumentConstraints and
 * operationRestrictions are kept as raw JSON objects with no typed structure.
 */
@Serializable
data class PolicyRule(
    val name: String,
    val ruleType: PolicyRuleType,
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
