/*
 * Holds optional widget design values; any field missing from serialized input decodes to its null
 * default.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

@Serializable
data class ProjectSettingsDesignWidget(
  val backgroundColor: String? = null,
  val border: String? = null,
  val radius: Double? = null,
  val textColor: String? = null,
  val theme: String? = null
)
