/*
 * Serializable enum whose two constants are read and written under their SerialName strings rather
 * than their Kotlin names.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class EcdsaValidatorOptions {
    @SerialName("zerodev_signer_to_ecdsa")
    signerToEcdsa,

    @SerialName("zerodev_multi_chain")
    multiChain,
}
