/*
 * Serializable alignment values for a section, each encoded as its constant name.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

@Serializable
enum class SdkViewSectionAlignment {
    left,
    center,
    right,
}
