/*
 * Holds the options of one request as a serializable value.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

/**
 * Only method lacks a default; every other option starts as null, so callers pass just the options
 * they use.
 */
@Serializable
data class FetchArg(
    val method: String, // Required
    val headers: Map<String, String>? = null,
    val body: String? = null,
    val credentials: String? = null,
    val mode: String? = null,
    val cache: String? = null,
    val redirect: String? = null,
    val referrer: String? = null,
    val referrerPolicy: String? = null,
    val integrity: String? = null,
    val keepalive: Boolean? = null,
    val signal: String? = null
)
