/*
 * Serializable enum of three onramp providers, encoded by the constant names exactly as written.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

@Serializable
enum class OnrampProviders {
    banxa,
    coinbaseOnramp,
    cryptoDotCom
}
