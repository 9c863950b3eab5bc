/*
 * Serializable id, secret and uri strings; decoding fails if any is missing.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

@Serializable
data class MfaAddDevice(
    val id: String,
    val secret: String,
    val uri: String,
)
