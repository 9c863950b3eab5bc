/*
 * Keeps the latest value of one message type from the transport as a StateFlow. The init block
 * subscribes to transport.observable and keeps only messages of this type. It acknowledges each
 * one, converts its first argument and writes the result into the flow. This runs on the given
 * scope, which uses the main dispatcher by default. Any argument that cannot be converted resets
 * the flow to initialValue and does not keep the previous value.
 */
package com.gartatra.sdk.android.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Reactive store holding the latest value received over the transport for
 * one message type. Each matching message is acknowledged, parsed with the
 * optional builder and exposed through [stream] and [value].
 */
class Store<T>(
    transport: BroadcastMessageTransport,
    val messageType: String,
    val initialValue: T,
    builder: ((Any?) -> T?)? = null,
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main),
) {
    /**
     * Because the flow starts at initialValue, stream and value can be read before any message
     * arrives. A StateFlow skips an update equal to its current value.
     */
    private val subject = MutableStateFlow(initialValue)
    val stream: StateFlow<T> = subject.asStateFlow()
    val value: T get() = subject.value

    init {
        Logger.debug { createdLogMessage(this) }
        transport.observable
            .filter { it.type == messageType }
            .onEach { message ->
                transport.add(message.ack())
                // The ack is sent before this try block, so a message is acknowledged even when
                // converting it fails.
                try {
                    val raw = message.args.firstOrNull()
                    @Suppress("UNCHECKED_CAST")
                    val value = when {
                        builder != null -> {
                            val parsed = builder.invoke(raw)
                            if (parsed != null) {
                                Logger.debug { parsedValueMessage(this@Store) }
                                parsed
                            } else {
                                Logger.debug { builderNullMessage(this@Store) }
                                initialValue
                            }
                        }
                        raw == null -> {
                            Logger.debug { argNullMessage(this@Store) }
                            initialValue
                        }
                        else -> (raw as? T) ?: run {
                            Logger.debug { "[Store] failed to cast arg for messageType=$messageType" }
                            initialValue
                        }
                    }
                    subject.value = value
                } catch (e: Exception) {
                    // If the builder throws, the error is logged and the current value stays.
                    // Collection of later messages continues.
                    Logger.error { processFailedMessage(this@Store, e) }
                }
            }
            .launchIn(scope)
    }

    companion object {
        @JvmStatic
        fun createdLogMessage(store: Store<*>): String = "[Store] 🚀 Created store for messageType=${store.messageType}"

        @JvmStatic
        fun parsedValueMessage(store: Store<*>): String = "[Store] builder parsed value for messageType=${store.messageType}"

        @JvmStatic
        fun builderNullMessage(store: Store<*>): String =
            "[Store] builder returned null for messageType=${store.messageType}, emitting initialValue"

        @JvmStatic
        fun argNullMessage(store: Store<*>): String = "[Store] arg is null for messageType=${store.messageType}, emitting initialValue"

        @JvmStatic
        fun processFailedMessage(store: Store<*>, e: Exception): String = "[Store] failed to process messageType=${store.messageType}: ${e.message}"
    }
}
