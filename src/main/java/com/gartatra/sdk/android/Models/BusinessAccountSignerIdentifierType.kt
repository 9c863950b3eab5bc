/*
 * Kotlinx-serializable kinds of signer identifier; with no serial names, each constant's name is
 * its serialized string.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

@Serializable
enum class BusinessAccountSignerIdentifierType {
    email,
    phoneNumber,
    externalUserId,
    socialUsername,
    socialAccountId,
    id,
}
