package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * The intent as signed, with the signature over it. The web app's reply is decoded into this.
 */
@Serializable
data class SignedSigningQuorumIntent(
    val intent: JsonObject,
    val signature: String,
)
