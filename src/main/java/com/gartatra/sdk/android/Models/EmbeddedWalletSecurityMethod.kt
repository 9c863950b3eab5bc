/*
 * Serializable enum of two security methods, encoded as their Kotlin names, passkey or passphrase.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

@Serializable
enum class EmbeddedWalletSecurityMethod {
    passkey,
    passphrase,
}
