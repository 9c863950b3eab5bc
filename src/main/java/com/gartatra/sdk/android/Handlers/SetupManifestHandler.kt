/*
 * Answers the "manifest" request by building a JSON object from the host's ClientProps and
 * resolving the message with it as the only value. The register call attaches the handler to a new
 * RequestChannel on the transport. Props fields are read each time a request arrives, not when the
 * handler is registered. Nullable strings fall back to empty strings. Optional lists and objects
 * are left out when null.
 */
package com.gartatra.sdk.android.Handlers

import com.gartatra.sdk.android.core.BroadcastMessageTransport
import com.gartatra.sdk.android.core.ClientProps
import com.gartatra.sdk.android.core.Logger
import com.gartatra.sdk.android.core.Message
import com.gartatra.sdk.android.core.RequestChannel
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

/**
 * Registers the `manifest` handler on [transport].
 */
object SetupManifestHandler {

    fun register(transport: BroadcastMessageTransport, props: ClientProps) {
        Logger.debug { registerManifestLabel() }
        // ignoreArgs throws the request arguments away, so the handler's first parameter is always
        // Unit, whatever arguments arrive.
        RequestChannel(transport).handle("manifest", ::ignoreArgs, handler = { _: Unit, message: Message ->
            Logger.debug { manifestInvokedLabel(message) }
            val manifestPayload = buildJsonObject {
                put("apiBaseUrl", JsonPrimitive(props.apiBaseUrl ?: ""))
                // appLogoUrl falls back to an empty string.
                put("appLogoUrl", JsonPrimitive(props.appLogoUrl ?: ""))
                put("appName", JsonPrimitive(props.appName))
                // clientVersion and platform are fixed constants and do not come from props.
                put("clientVersion", JsonPrimitive("5.10.0"))
                put("environmentId", JsonPrimitive(props.environmentId))
                put("platform", JsonPrimitive("kotlin"))
                put("redirectUrl", JsonPrimitive(props.redirectUrl ?: ""))
                // Unlike the other nullable strings, appOrigin falls back to a fixed default
                // origin instead of an empty string.
                put("appOrigin", JsonPrimitive(props.appOrigin ?: "https://demo.sdk.example"))
                put("cssOverrides", JsonPrimitive(props.cssOverrides ?: ""))

                // Omit optional fields unless provided by the host.
                props.evmNetworks?.let { evmNetworks ->
                    put("evmNetworks", JsonArray(evmNetworks.map { it.toJsonObject() }))
                }
                // A null list leaves out the key. An empty list still sends the key with an empty
                // array.
                props.solNetworks?.let { solNetworks ->
                    put("solNetworks", JsonArray(solNetworks.map { it.toJsonObject() }))
                }
                props.bitcoinNetworks?.let { btcNetworks ->
                    put("bitcoinNetworks", JsonArray(btcNetworks.map { it.toJsonObject() }))
                }
                props.tonNetworks?.let { tonNetworks ->
                    put("tonNetworks", JsonArray(tonNetworks.map { it.toJsonObject() }))
                }
                // webview and messageTransport are always written inside debug. loggerLevel is
                // written only when it is set.
                props.debug?.let { debug ->
                    put("debug", buildJsonObject {
                        put("webview", JsonPrimitive(debug.webview))
                        put("messageTransport", JsonPrimitive(debug.messageTransport))
                        debug.loggerLevel?.let { put("loggerLevel", JsonPrimitive(it)) }
                    })
                }

                // The Reown project id is sent as walletConnectDappProjectId.
                props.reownProjectId?.let { put("walletConnectDappProjectId", JsonPrimitive(it)) }

                props.deviceRegistrationModal?.let { modal ->
                    put("deviceRegistrationModal", buildJsonObject {
                        put("enabled", JsonPrimitive(modal.enabled))
                    })
                }

                // locale is inserted as-is because put takes it directly as a JSON element, so it
                // can be any JSON shape.
                props.locale?.let { put("locale", it) }
            }

            Logger.debug { manifestRespondingLabel(message) }
            message.resolve(listOf(manifestPayload))
        })
    }

    @JvmStatic
    fun registerManifestLabel(): String = "[Handler] register manifest"

    /**
     * Returns Unit for any argument list, including an empty one.
     */
    @JvmStatic
    fun ignoreArgs(args: List<JsonElement>) = Unit

    @JvmStatic
    fun manifestInvokedLabel(message: Message): String = "[Handler] manifest invoked session=${message.messageSessionId}"

    @JvmStatic
    fun manifestRespondingLabel(message: Message): String = "[Handler] manifest responding session=${message.messageSessionId}"
}
