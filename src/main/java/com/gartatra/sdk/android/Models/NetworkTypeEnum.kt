/*
 * Serializable enum of two network kinds, encoded by the constant names exactly as written.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

@Serializable
enum class NetworkTypeEnum {
    custom,
    default
}
