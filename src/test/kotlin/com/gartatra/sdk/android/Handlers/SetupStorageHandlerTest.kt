/*
 * Talks to SetupStorageHandler over a BroadcastMessageTransport the way the web app does.
 * webviewCall posts a message from the webview origin under a fresh session id, waits for the
 * host's non-ack reply to that id and requires a resolve answer, returning its first argument. The
 * test stores the same key in localStorage and secureStorage with different values, reads each
 * back, reads an unset sessionStorage, then deletes from localStorage, showing each source is kept
 * apart.
 */
package com.gartatra.sdk.android.Handlers

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.gartatra.sdk.android.core.BroadcastMessageTransport
import com.gartatra.sdk.android.core.Message
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class SetupStorageHandlerTest {
    private val transport = BroadcastMessageTransport()

    /** Sends a request the way the web app does and waits for the host's answer. */
    private fun webviewCall(type: String, vararg fields: Pair<String, String>): JsonElement? = runBlocking {
        val id = UUID.randomUUID().toString()
        val reply = CompletableDeferred<Message>()
        // Only the host's reply to this session id counts; the ack message the host may also send
        // for the type is skipped.
        val sub = transport.subscribe { m ->
            if (m.messageSessionId == id && m.origin == "host" && m.type != "${type}__ack") reply.complete(m)
        }
        // The fields go as one JSON object of strings, the message's only argument.
        transport.add(Message(id, "webview", type, listOf(buildJsonObject { fields.forEach { put(it.first, it.second) } })))
        // Fails with a timeout when no reply arrives within 10 s.
        val m = withTimeout(10_000) { reply.await() }
        transport.unsubscribe(sub)
        assertEquals("${type}__resolve", m.type)
        // The resolved value, or null when the reply carries no arguments.
        m.args.firstOrNull()
    }

    @Test
    fun itemsAreSetReadAndDeletedPerSource() {
        // Initialised with the app context before it is registered on the transport.
        SetupStorageHandler.initialize(ApplicationProvider.getApplicationContext<Context>())
        SetupStorageHandler.register(transport)

        webviewCall("setItem", "key" to "session-token", "data" to "abc123", "source" to "localStorage")
        webviewCall("setItem", "key" to "session-token", "data" to "secret", "source" to "secureStorage")
        assertEquals(JsonPrimitive("abc123"), webviewCall("getItem", "key" to "session-token", "source" to "localStorage"))
        assertEquals(JsonPrimitive("secret"), webviewCall("getItem", "key" to "session-token", "source" to "secureStorage"))
        // A source that was never written answers JSON null, even though the same key exists in
        // other sources.
        assertEquals(JsonNull, webviewCall("getItem", "key" to "session-token", "source" to "sessionStorage"))

        webviewCall("deleteItem", "key" to "session-token", "source" to "localStorage")
        assertEquals(JsonNull, webviewCall("getItem", "key" to "session-token", "source" to "localStorage"))
        // Deleting from localStorage leaves secureStorage's value under the same key in place.
        assertEquals(JsonPrimitive("secret"), webviewCall("getItem", "key" to "session-token", "source" to "secureStorage"))
    }
}
