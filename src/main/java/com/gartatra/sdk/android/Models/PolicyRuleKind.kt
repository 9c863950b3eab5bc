/*
 * Lists five policy rule kinds; serialization uses the constant names as written.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

@Serializable
enum class PolicyRuleKind {
    blockExport,
    allowAddresses,
    denyAddresses,
    maxAmountPerTransaction,
    approvalRequirements,
}
