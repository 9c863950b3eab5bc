/*
 * Holds the settings a client is configured with as one immutable value; only environmentId must
 * be given, and every other property falls back to a default.
 */
package com.gartatra.sdk.android.core

import com.gartatra.sdk.android.Module.GenericNetwork
import com.gartatra.sdk.android.WebView.WebviewLoadOptions
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * Serializing writes only the properties not marked Transient; the network lists, project id,
 * device registration modal, locale, webview URL and load options are left out and come back as
 * their null defaults when decoded, which kotlinx serialization requires Transient properties to
 * have. All properties are val, so a changed setting needs copy.
 */
@Serializable
public data class ClientProps(
    val environmentId: String,
    val apiBaseUrl: String? = "https://app.dynamicauth.com/api/v0",
    val appLogoUrl: String? = null,
    val appName: String = "Dynamic",
    val redirectUrl: String? = null,
    val appOrigin: String? = null,
    val cssOverrides: String? = null,
    val debugWebview: Boolean = false,
    val logLevel: LoggerLevel = LoggerLevel.INFO,
    val debug: ClientDebugProps? = null,
    @kotlinx.serialization.Transient
    val evmNetworks: List<GenericNetwork>? = null,
    @kotlinx.serialization.Transient
    val solNetworks: List<GenericNetwork>? = null,
    @kotlinx.serialization.Transient
    val bitcoinNetworks: List<GenericNetwork>? = null,
    @kotlinx.serialization.Transient
    val tonNetworks: List<GenericNetwork>? = null,
    @kotlinx.serialization.Transient
    val reownProjectId: String? = null,
    @kotlinx.serialization.Transient
    val deviceRegistrationModal: DeviceRegistrationModal? = null,
    @kotlinx.serialization.Transient
    val locale: JsonObject? = null,
    @kotlinx.serialization.Transient
    val webviewUrl: String? = null,
    @kotlinx.serialization.Transient
    val webviewLoad: WebviewLoadOptions? = null,
)
