/*
 * Serializable result of a request: body text, numeric status with its text, and headers.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

@Serializable
data class FetchResponse(
    val body: String,
    val status: Int,
    val headers: Map<String, String>,
    val statusText: String
)
