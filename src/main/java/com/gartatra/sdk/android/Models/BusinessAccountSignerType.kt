/*
 * Serializable signer kinds, end user or server, encoded by their constant names.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

@Serializable
enum class BusinessAccountSignerType {
    endUser,
    server,
}
