/*
 * Serializable setting whose enabled flag defaults to true when omitted.
 */
package com.gartatra.sdk.android.core

import kotlinx.serialization.Serializable

@Serializable
data class DeviceRegistrationModal(val enabled: Boolean = true)
