package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

/** Type of policy rule */
@Serializable
enum class PolicyRuleType {
    /**
     * Lowercase constant names serialize as the exact strings "allow" and "deny".
     */
    allow,
    deny
}
