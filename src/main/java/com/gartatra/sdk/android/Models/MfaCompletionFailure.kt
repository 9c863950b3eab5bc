/*
 * Serializable model whose single optional error string decodes as null when missing.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

@Serializable
data class MfaCompletionFailure(
    val error: String? = null
)
