/*
 * Serializable environment choice, sandbox or live, encoded as the constant name itself.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

@Serializable
enum class EnvironmentEnum{
    sandbox,
    live,
}
