/*
 * Serializable enum that is encoded by its case names, standard and custom.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

@Serializable
enum class KycFieldType { standard, custom }
