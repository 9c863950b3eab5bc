/*
 * Serializable arguments pairing a storage key with its message source; both are required.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

@Serializable
data class GetStorageItemArgs(
    val key: String,
    val source: StorageMessageSource
)
