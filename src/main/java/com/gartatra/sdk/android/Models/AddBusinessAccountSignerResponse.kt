/*
 * Serializable response model holding a single share set identifier string.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

@Serializable
data class AddBusinessAccountSignerResponse(val shareSetId: String)
