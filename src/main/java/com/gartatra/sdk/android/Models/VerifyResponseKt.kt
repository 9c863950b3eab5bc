@file:JvmName("VerifyResponseKt")

package com.gartatra.sdk.android.Models

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder

/**
 * Lenient JSON configuration that ignores unknown properties.
 */
val lenientJson = Json { configureLenientJson(this) }

fun configureLenientJson(builder: JsonBuilder) {
    // Without this, any server field not declared in a model fails decoding.
    builder.ignoreUnknownKeys = true
}
