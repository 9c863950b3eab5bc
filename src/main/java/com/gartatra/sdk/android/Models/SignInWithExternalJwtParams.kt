/*
 * Serializable sign-in parameters: an external JWT and user id, both required.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

@Serializable
data class SignInWithExternalJwtParams(
    val externalJwt: String,
    val externalUserId: String,
)
