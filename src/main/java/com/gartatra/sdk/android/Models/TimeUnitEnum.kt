/*
 * Declares the three serializable time units: days, hours and minutes.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

@Serializable
enum class TimeUnitEnum {
    /**
     * Serialized by constant name, so renaming an entry changes its encoded string.
     */
    days,
    hours,
    minutes
}
