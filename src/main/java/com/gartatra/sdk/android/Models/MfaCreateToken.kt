/*
 * Serializable model with optional mfaAction and singleUse fields, each null when absent from
 * input.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

@Serializable
data class MfaCreateToken(
    val mfaAction: String? = null,
    val singleUse: Boolean? = null
)
