/*
 * Connects UI requests between the host app and the other side of a BroadcastMessageTransport.
 * Incoming "showAuth" messages are answered by a handler registered at construction, which runs
 * the show-auth callback and resolves the message with no values. The public showAuth and
 * showUserProfile methods run the matching callback locally and then emit "openAuthFlow" or
 * "openUserProfile". Each callback is a single mutable slot, null until its setter fills it.
 */
package com.gartatra.sdk.android.Module

import com.gartatra.sdk.android.core.BroadcastMessageTransport
import com.gartatra.sdk.android.core.Logger
import com.gartatra.sdk.android.core.Message
import com.gartatra.sdk.android.core.RequestChannel
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * User Interface Module
 */
class UserInterfaceModule(
    private val transport: BroadcastMessageTransport
) {

    private val requestChannel = RequestChannel(transport)

    /** Called when authentication UI is requested */
    private var onShowAuth: (() -> Unit)? = null

    /** Called when user profile UI is requested */
    private var onShowUserProfile: (() -> Unit)? = null

    /**
     * The handler reads onShowAuth when a message arrives, not when it is registered, so a
     * callback set after construction still takes effect.
     */
    init {
        requestChannel.handle(
            "showAuth",
            builder = ::ignoreArgs,
            handler = { _: Unit, message: Message ->
                Logger.debug { describeMessage(message) }
                onShowAuth?.invoke()
                message.resolve(emptyList())
            }
        )
    }

    /**
     * Each call replaces the previous callback; only one is kept.
     */
    fun setOnShowAuth(callback: () -> Unit) {
        onShowAuth = callback
    }

    fun setOnShowUserProfile(callback: () -> Unit) {
        onShowUserProfile = callback
    }

    /** Show authentication UI. Invokes [onShowAuth] when set. */
    fun showAuth() {
        // The callback runs before the event is emitted, and a missing callback does not stop the
        // emit.
        Logger.info { authLogMessage() }
        onShowAuth?.invoke()
        requestChannel.emit("openAuthFlow")
    }

    /** Show user profile UI. Invokes [onShowUserProfile] when set. */
    fun showUserProfile() {
        Logger.debug { userProfileLogMessage() }
        onShowUserProfile?.invoke()
        requestChannel.emit("openUserProfile")
    }

    /** Reveal private key for embedded wallet. */
    suspend fun revealEmbeddedWalletPrivateKey() {
        // One argument object, {"type":"private-key"}, selects what is revealed.
        val args = listOf(JsonObject(mapOf("type" to JsonPrimitive("private-key"))))
        requestChannel.request<Unit>("revealEmbeddedWalletKey", args = args)
    }

    /**
     * ignoreArgs matches the builder shape for "showAuth" and yields Unit, so the handler receives
     * no decoded arguments.
     */
    companion object {
        /** The arguments of "showAuth" are not read. */
        @JvmStatic
        fun ignoreArgs(args: List<JsonElement>) {
        }

        @JvmStatic
        fun describeMessage(message: Message): String = "[UI] showAuth invoked from WebView session=${message.messageSessionId}"

        @JvmStatic
        fun authLogMessage(): String =
            "[UI] \uD83D\uDE80 showAuth() called - emitting openAuthFlow"

        @JvmStatic
        fun userProfileLogMessage(): String = "[UI] showUserProfile -> emit openUserProfile"
    }
}
