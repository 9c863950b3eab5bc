package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

/**
 * No field has a default, so decoding fails when one is missing.
 */
@Serializable
data class SetStorageItemArgs(
    val key: String,
    val data: String,
    val source: StorageMessageSource,
)
