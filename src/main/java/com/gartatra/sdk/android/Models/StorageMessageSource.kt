/*
 * Serializable enum of three storage sources, encoded by their constant names.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

@Serializable
enum class StorageMessageSource {
    localStorage,
    sessionStorage,
    secureStorage,

    ;
}
