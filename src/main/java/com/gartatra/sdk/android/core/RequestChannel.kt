/*
 * Carries request/response and fire-and-forget messages over a broadcast transport, tagging each
 * outgoing message with a session id made of a per-instance random prefix and a counter. Outgoing
 * calls go through emit or request. request first checks SensitiveRequests and passes any step-up
 * requirement to the lazily built gate. It then subscribes for the matching resolve and reject
 * replies, adds the message, and suspends until one of those replies arrives. Incoming calls are
 * routed by handle and handleEmit, which subscribe on the transport and hand each message to the
 * companion functions; handle runs its handler on the channel's own scope and answers with the
 * handler's message or, on an exception, a reject.
 */
package com.gartatra.sdk.android.core

import com.gartatra.sdk.android.Models.SigningConsentRequiredContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger

/**
 * Bi-directional channel over a [BroadcastMessageTransport].
 */
class RequestChannel(private val transport: BroadcastMessageTransport) {

    /**
     * Counter behind uniqueId; it is atomic, so concurrent callers never receive the same suffix.
     */
    private val uniqueCounter = AtomicInteger(0)
    /**
     * The first eight characters of a random UUID keep ids from different channel instances apart;
     * ids then read "<prefix>-0", "<prefix>-1", and so on.
     */
    private val idPrefix = UUID.randomUUID().toString().take(8)
    /**
     * SupervisorJob keeps one failing handler coroutine from cancelling the scope and the other
     * handlers launched in it.
     */
    private val scope = CoroutineScope(SupervisorJob())
    /**
     * Unknown keys are ignored so the consent error object can carry fields that
     * SigningConsentRequiredContext does not declare.
     */
    internal val jsonConfig: Json = Json {
        ignoreUnknownKeys = true
    }

    /// Gate that enforces step-up authentication before sensitive requests; created lazily.
    private val stepUpGate: StepUpGate by lazy { createStepUpGate(this) }

    /** Unique session ID for each message. */
    val uniqueId: String
        get() = "$idPrefix-${uniqueCounter.getAndIncrement()}"

    // -- Emit (fire and forget) -------------------------------------------

    fun emit(type: String, args: List<JsonElement> = emptyList()) {
        val msg = Message(
            messageSessionId = uniqueId,
            origin = "host",
            type = type,
            args = args
        )
        Logger.debug { formatEmitLog(type, msg.messageSessionId) }
        transport.add(msg)
    }

    // -- Typed request/response -------------------------------------------

    /// Subscribe to a request type and respond with the message returned by the handler.
    fun <T> handle(
        type: String,
        builder: (List<JsonElement>) -> T,
        handler: suspend (T, Message) -> Message
    ): String {
        Logger.debug { formatHandleLog(type) }
        // Returns the transport's subscription id; every message on the transport reaches
        // handleLambda, which filters by type.
        return transport.subscribe { message -> handleLambda(type, this, builder, handler, message) }
    }

    /// Subscribe to a request type (one-way handler).
    fun <T> handleEmit(
        type: String,
        builder: (List<JsonElement>) -> T,
        handler: (T, Message) -> Unit
    ): String {
        return transport.subscribe { message -> handleEmitLambda(type, this, builder, handler, message) }
    }

    // -- Request/Response pattern -----------------------------------------

    suspend fun <T> request(
        type: String,
        args: List<JsonElement> = emptyList(),
        builder: ((JsonElement?) -> T)? = null
    ): T {
        // Runs before the message is built; types not listed in SensitiveRequests skip the gate,
        // as do args that carry an mfaToken object.
        SensitiveRequests.forRequest(type, args)?.let { stepUpGate.ensure(it) }
        val messageSessionId = uniqueId
        val message = Message(
            messageSessionId = messageSessionId,
            origin = "host",
            type = type,
            args = args
        )

        return suspendCancellableCoroutine { continuation ->
            var resolveSub: String? = null
            var rejectSub: String? = null
            // Guards finish so both subscriptions are removed exactly once, whether a reply or a
            // cancellation comes first.
            var finished = false

            fun finish() {
                if (!finished) {
                    finished = true
                    resolveSub?.let { transport.unsubscribe(it) }
                    rejectSub?.let { transport.unsubscribe(it) }
                }
            }

            // Both subscriptions are registered before the message is added, so a reply delivered
            // during add is not missed.
            resolveSub = transport.subscribe { incoming ->
                if (incoming.messageSessionId == messageSessionId && incoming.type == message.resolveType) {
                    finish()
                    // Only the first response argument is used; a missing or empty args list gives
                    // null.
                    val responseArgs = incoming.args?.firstOrNull()
                    try {
                        // Without a builder, the raw JsonElement (or null) is returned through an
                        // unchecked cast to T; if the builder throws, the caller resumes with that
                        // exception.
                        val value: Any? = if (builder != null) {
                            builder(responseArgs)
                        } else {
                            responseArgs
                        }
                        @Suppress("UNCHECKED_CAST")
                        continuation.resume(value as T)
                    } catch (e: Exception) {
                        continuation.resumeWithException(e)
                    }
                }
            }

            rejectSub = transport.subscribe { incoming ->
                if (incoming.messageSessionId == messageSessionId && incoming.type == message.rejectType) {
                    finish()
                    val errorArgs = incoming.args?.firstOrNull()
                    // The name is read only when the first argument is a JSON object with a
                    // primitive name field; otherwise it is null.
                    val errorName = (errorArgs as? JsonObject)?.get("name")?.jsonPrimitive?.contentOrNull

                    // Surface SigningConsentRequiredError as a typed SDK error
                    if (errorName == "SigningConsentRequiredError") {
                        val consentError = jsonConfig.decodeFromJsonElement(
                            SigningConsentRequiredContext.serializer(),
                            errorArgs as JsonObject
                        )
                        continuation.resumeWithException(
                            DynamicSDKError.SigningConsentRequired(consentError)
                        )
                        return@subscribe
                    }

                    // Any other rejection becomes a plain Exception whose message is the error
                    // JSON text, or "Unknown error" when no argument came back.
                    val errorMessage = errorArgs?.toString() ?: "Unknown error"
                    continuation.resumeWithException(Exception(errorMessage))
                }
            }

            transport.add(message)

            // Cancelling the caller removes both subscriptions, so a late reply is ignored.
            continuation.invokeOnCancellation {
                finish()
            }
        }
    }

    companion object {
        /** One message seen by a [handle] subscription. */
        @JvmStatic
        fun <T> handleLambda(
            type: String,
            channel: RequestChannel,
            builder: (List<JsonElement>) -> T,
            handler: suspend (T, Message) -> Message,
            message: Message
        ) {
            // Only the type is compared, not the session id, so every message of this type on the
            // transport reaches the handler.
            if (message.type == type) {
                Logger.debug { formatMatchedLog(type, message) }
                // A null doNotAck counts as false, so the message is acked unless the flag is
                // explicitly true; the ack goes out before the handler runs.
                if (message.doNotAck != true) {
                    channel.transport.add(message.ack())
                }
                // The handler runs on the channel scope, so this callback returns at once and the
                // response is added later from that coroutine.
                channel.scope.launch {
                    try {
                        Logger.debug { logBuildingValue(type) }
                        val value = builder(message.args ?: emptyList())
                        Logger.debug { logCallingHandler(type) }
                        val response = handler(value, message)
                        Logger.debug { logHandlerCompleted(type, response) }
                        channel.transport.add(response)
                    } catch (e: Exception) {
                        Logger.error { logHandlerError(type, e) }
                        e.printStackTrace()
                        // Failures in the builder or the handler are answered with a reject
                        // carrying the name HandlerError and the exception message.
                        val errorArgs: List<JsonElement> = listOf(
                            buildJsonObject {
                                put("name", kotlinx.serialization.json.JsonPrimitive("HandlerError"))
                                put("message", kotlinx.serialization.json.JsonPrimitive(e.message ?: "Unknown error"))
                            }
                        )
                        val rejectResponse = message.reject(errorArgs)
                        channel.transport.add(rejectResponse)
                    }
                }
            }
        }

        /** One message seen by a [handleEmit] subscription. */
        @JvmStatic
        fun <T> handleEmitLambda(
            type: String,
            channel: RequestChannel,
            builder: (List<JsonElement>) -> T,
            handler: (T, Message) -> Unit,
            message: Message
        ) {
            if (message.type == type) {
                if (message.doNotAck != true) {
                    channel.transport.add(message.ack())
                }
                // Runs synchronously inside the transport callback; exceptions are only printed,
                // and no reply or reject is sent.
                try {
                    val value = builder(message.args ?: emptyList())
                    handler(value, message)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        @JvmStatic
        fun createStepUpGate(channel: RequestChannel): StepUpGate = StepUpGate(channel.transport)

        @JvmStatic
        fun formatEmitLog(type: String, session: String): String = "[RequestChannel] emit type=$type session=$session"

        @JvmStatic
        fun formatHandleLog(type: String): String = "[RequestChannel] Setting up handler for type=$type"

        @JvmStatic
        fun formatMatchedLog(type: String, message: Message): String =
            "[RequestChannel] MATCHED type=$type, session=${message.messageSessionId}, argsSize=${message.args?.size}"

        @JvmStatic
        fun logBuildingValue(type: String): String = "[RequestChannel] Building value for type=$type"

        @JvmStatic
        fun logCallingHandler(type: String): String = "[RequestChannel] Calling handler for type=$type"

        @JvmStatic
        fun logHandlerCompleted(type: String, response: Message): String =
            "[RequestChannel] Handler completed for type=$type, sending response ${response.args}"

        @JvmStatic
        fun logHandlerError(type: String, e: Exception): String = "[RequestChannel] ERROR in handler for type=$type: ${e.message}"
    }
}
