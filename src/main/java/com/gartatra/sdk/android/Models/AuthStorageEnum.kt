/*
 * Serializable enum of two storage options, written by their constant names.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

@Serializable
enum class AuthStorageEnum{
    localstorage,
    cookie
}
