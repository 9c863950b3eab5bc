/*
 * Serializable provider entry; `enabled` is nullable and falls back to null when absent.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

@Serializable
data class SocialSignInProvider(
    val provider: SocialSignInProviderEnum,
    val enabled: Boolean? = null
)
