package com.gartatra.sdk.android.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * Broadcast message transport.
 *
 * Messages are emitted via [add] and observed via [subscribe]. The underlying
 * MutableSharedFlow replays up to the last 8 messages to new subscribers.
 */
class BroadcastMessageTransport(
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
) {
    /**
     * A new subscriber first receives up to the last 8 messages, even ones sent before it
     * subscribed. The extra 8 slots let tryEmit succeed while collectors lag.
     */
    private val subject = MutableSharedFlow<Message>(
        replay = 8,
        extraBufferCapacity = 8
    )

    private val _subscriptions = ConcurrentHashMap<String, Job>()

    /** Read-only view of the broadcast flow for callers that prefer direct collection. */
    val observable: SharedFlow<Message> = subject.asSharedFlow()

    /** Broadcast a message to all active subscribers (non-suspending). */
    fun add(message: Message) {
        // tryEmit never suspends. False means the buffer was full and this message was dropped.
        val emitSuccess = subject.tryEmit(message)

        Logger.debug { formatAddLog(message, emitSuccess, this) }
    }

    /**
     * Subscribe to broadcast events. Returns a subscription id usable with [unsubscribe].
     *
     * The subscription collects [observable] on [scope] and invokes [handler] per message.
     */
    fun subscribe(handler: (Message) -> Unit): String {
        val id = UUID.randomUUID().toString()
        // The handler runs on the scope's dispatcher, not the caller's thread.
        val job = scope.launch {
            observable.collect { message ->
                handler(message)
            }
        }
        _subscriptions[id] = job
        return id
    }

    fun unsubscribe(id: String) {
        // An unknown or already-removed id is a no-op.
        _subscriptions.remove(id)?.cancel()
    }


    companion object {
        @JvmStatic
        fun formatAddLog(message: Message, emitSuccess: Boolean, transport: BroadcastMessageTransport): String =
            "[MessageTransport] add() " +
                "type=${message.type}, " +
                "session=${message.messageSessionId}, " +
                "emitSuccess=$emitSuccess, " +
                "subscriberCount=${transport._subscriptions.size}"
    }
}
