@file:JvmName("VerifyResponseKt")

package com.gartatra.sdk.android.Models

import kotlinx.serialization.json.Json

/**
 * Lenient JSON configuration that ignores unknown properties.
 */
val lenientJson = Json {
    // Without this, any server field not declared in a model fails decoding.
    ignoreUnknownKeys = true
}
