/*
 * Serializable view type whose only constant is login.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

@Serializable
enum class SdkViewType {
    login,
}
