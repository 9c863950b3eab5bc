/*
 * Lists bundler providers; each constant serializes as its upper-case name, so JSON "PIMLICO" maps
 * to pimlico.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class ZerodevBundlerProvider {
    @SerialName("STACKUP") stackup,
    @SerialName("PIMLICO") pimlico,
    @SerialName("ALCHEMY") alchemy,
    @SerialName("GELATO") gelato,
}
