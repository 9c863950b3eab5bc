/*
 * Serializable on/off switches; each defaults to false when missing from decoded input.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

@Serializable
data class FeatureFlags (
    val connectOnlyMultiAsset: Boolean = false,
    val enableExchanges: Boolean = false
)
