/*
 * Serializable enum of entry-point versions, encoded by constant name.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

@Serializable
enum class ProviderEntryPointVersionEnum {
    v6,
    v7
}
