/*
 * Exercises a broadcast message transport with a RequestChannel on top of it. A subscriber plays
 * the web side: it answers host-origin messages under their session id with either a resolve or a
 * reject message. The test checks that a resolved request yields the decoded value. It also checks
 * that a reject carrying SigningConsentRequiredError surfaces as
 * DynamicSDKError.SigningConsentRequired with its reason and proposal id. Finally, it checks that
 * sent messages remain in the transport's replay cache.
 */
package com.gartatra.sdk.android.core

import com.gartatra.sdk.android.Models.SigningConsentRequiredReason
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MessageTransportTest {
    @Test
    fun requestIsAnsweredAndRejectBecomesSdkError() = runBlocking {
        val transport = createBroadcastMessageTransport()
        // The web app's side: answers "getGreeting", turns "signIntent" down for lack of consent.
        transport.subscribe { m ->
            if (m.origin != "host") return@subscribe
            when (m.type) {
                "getGreeting" -> transport.add(
                    Message(m.messageSessionId, "webview", m.resolveType, listOf(JsonPrimitive("hello ${m.args[0].toString().trim('"')}")))
                )
                "signIntent" -> transport.add(
                    Message(m.messageSessionId, "webview", m.rejectType, listOf(buildJsonObject {
                        put("name", "SigningConsentRequiredError")
                        put("reason", "INTENT_REQUIRED")
                        put("proposalId", "p-1")
                    }))
                )
            }
        }
        val channel = RequestChannel(transport)

        val answer = withTimeout(5_000) {
            // The lambda decodes the resolve payload; here it is the first argument of the
            // webview's reply.
            channel.request("getGreeting", listOf(JsonPrimitive("ana"))) { it: JsonElement? -> (it as JsonPrimitive).content }
        }
        assertEquals("hello ana", answer)

        try {
            // withTimeout turns a request that is never answered into a failure after 5 seconds
            // instead of a hang.
            withTimeout(5_000) { channel.request<Unit>("signIntent") }
            fail("reject must throw")
        } catch (e: DynamicSDKError.SigningConsentRequired) {
            assertEquals(SigningConsentRequiredReason.INTENT_REQUIRED, e.context.reason)
            assertEquals("p-1", e.context.proposalId)
        }
        // The reply went out under type getGreeting__resolve, the resolveType of the request
        // message.
        assertTrue(transport.observable.replayCache.any { it.type == "getGreeting__resolve" })
    }
}
