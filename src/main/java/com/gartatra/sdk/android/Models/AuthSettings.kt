/*
 * Serializable settings holding storage options; the list defaults to empty when absent.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

@Serializable
data class AuthSettings(
    val storage: List<AuthStorageEnum> = listOf()
)
