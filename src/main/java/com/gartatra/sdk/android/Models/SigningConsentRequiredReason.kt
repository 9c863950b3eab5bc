/*
 * Serializable reasons a signing consent may be required.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

@Serializable
enum class SigningConsentRequiredReason {
    INTENT_REQUIRED,
    APPROVALS_REQUIRED
}
