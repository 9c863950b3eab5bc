/*
 * Serializable description of one view section; only type is required, and every other field
 * defaults to null when absent.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

@Serializable
data class SdkViewSection(
    val type: SdkViewSectionType,
    val label: String? = null,
    val numOfItemsToDisplay: Int? = null,
    val defaultItem: String? = null,
    val alignment: SdkViewSectionAlignment? = null,
)
