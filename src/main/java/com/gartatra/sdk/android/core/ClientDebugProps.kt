/*
 * Serializable debug flags, both off by default, plus an optional logger level.
 */
package com.gartatra.sdk.android.core

import kotlinx.serialization.Serializable

@Serializable
data class ClientDebugProps(
  val webview: Boolean = false,
  val messageTransport: Boolean = false,
  val loggerLevel: Int? = null,
)
