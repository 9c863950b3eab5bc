/*
 * Pairs a view type with optional sections, which are null when absent.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

@Serializable
data class SdkView(
    val type: SdkViewType,
    val sections: List<SdkViewSection>? = null
)
