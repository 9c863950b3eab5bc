/*
 * Holds business accounts and a nextCursor string; either field decodes as null when absent.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

@Serializable
data class BusinessAccountList(
    val items: List<BusinessAccount>? = null,
    val nextCursor: String? = null,
)
