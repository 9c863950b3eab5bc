/*
 * Serializable span of time given as an integer amount of a TimeUnitEnum unit.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

@Serializable
data class Duration(
    val amount: Int,
    val unit: TimeUnitEnum,
)
