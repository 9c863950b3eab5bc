/*
 * Delegation status enum parsed from strings.
 */
package com.gartatra.sdk.android.Models

enum class DelegationStatus(val value: String) {
    DELEGATED("delegated"),
    DENIED("denied"),
    PENDING("pending");

    companion object {
        fun fromString(value: String): DelegationStatus {
            // Matching ignores case, and unknown strings such as "revoked" fall back to PENDING.
            return entries.find { it.value == value.lowercase() } ?: PENDING
        }
    }
}
