/*
 * Bridges wallet pairing and session control over a message transport. Suspend methods send named
 * requests through a RequestChannel and parse any JSON result with the companion helpers. Incoming
 * messages flow the other way: init registers a raw subscriber that replaces the sessions state,
 * plus three named emit handlers that parse a payload and push proposals, session requests and
 * deleted topics into private shared flows. The initialized flag is held by a Store keyed by
 * "globalWallet__initializedChanged" and parsed with parseInitialized. disconnectAll works from
 * the local sessions snapshot, so it only sees topics that an earlier sessionsChanged message has
 * delivered.
 */
package com.gartatra.sdk.android.Module

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

import com.gartatra.sdk.android.Models.WcSession
import com.gartatra.sdk.android.Models.WcSessionProposal
import com.gartatra.sdk.android.Models.WcSessionRequest
import com.gartatra.sdk.android.core.BroadcastMessageTransport
import com.gartatra.sdk.android.core.Logger
import com.gartatra.sdk.android.core.Message
import com.gartatra.sdk.android.core.RequestChannel
import com.gartatra.sdk.android.core.Store

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

class WalletConnectModule(transport: BroadcastMessageTransport) {
  private val requestChannel: RequestChannel = RequestChannel(transport)

  private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

  private val _initializedStore =
      Store(transport, "globalWallet__initializedChanged", false, { parseInitialized(it) })
  private val _sessions = MutableStateFlow<Map<String, WcSession>>(emptyMap())
  /**
   * With no replay and one extra buffer slot, events are lost when nobody collects, and a second
   * event arriving before a slow collector takes the first makes tryEmit return false and drops
   * it.
   */
  private val _sessionProposal = MutableSharedFlow<WcSessionProposal>(extraBufferCapacity = 1)
  private val _sessionRequest = MutableSharedFlow<WcSessionRequest>(extraBufferCapacity = 1)
  private val _sessionDelete = MutableSharedFlow<String>(extraBufferCapacity = 1)

  /**
   * Reads the Store's current value directly, so it reflects the last initializedChanged message
   * the Store has parsed.
   */
  val initialized: Boolean get() = _initializedStore.value
  val initializedChanges: StateFlow<Boolean> = _initializedStore.stream
  val sessions: Map<String, WcSession> get() = _sessions.value
  val sessionsChanges: StateFlow<Map<String, WcSession>> = _sessions.asStateFlow()
  val onSessionProposal: SharedFlow<WcSessionProposal> = _sessionProposal.asSharedFlow()
  val onSessionRequest: SharedFlow<WcSessionRequest> = _sessionRequest.asSharedFlow()
  val onSessionDelete: SharedFlow<String> = _sessionDelete.asSharedFlow()

  suspend fun initialize() {
    requestChannel.request<Unit>("initGlobalWallet")
  }

  suspend fun pair(uri: String) {
    requestChannel.request<Unit>("pairWithWC", listOf(buildJsonObject { put("uri", uri) }))
  }

  suspend fun getPendingPairing(): WcSessionProposal? {
    // The raw result goes to parsePendingPairing, so null means the reply had no "proposal"
    // object.
    return requestChannel.request("getPendingPairing", builder = { parsePendingPairing(it) })
  }

  suspend fun confirmPairing(confirm: Boolean) {
    requestChannel.request<Unit>("confirmPairing", listOf(buildJsonObject { put("confirm", confirm) }))
  }

  suspend fun getConnectedSessions(): Map<String, WcSession> {
    // Returns a freshly parsed map but leaves _sessions untouched; only sessionsChanged messages
    // and disconnectAll change the observable state.
    return requestChannel.request("getConnectedWCSessions", builder = { parseConnectedSessions(it) })
  }

  suspend fun respondSessionRequest(id: Long, topic: String, approved: Boolean) {
    requestChannel.request<Unit>(
        "respondSessionRequest",
        listOf(
            buildJsonObject {
              // The payload is one object whose id, topic and approved keys match the arguments.
              put("id", id)
              put("topic", topic)
              put("approved", approved)
            }))
  }

  suspend fun disconnectSession(topic: String) {
    requestChannel.request<Unit>("disconnectWCSession", listOf(buildJsonObject { put("topic", topic) }))
  }

  suspend fun disconnectAll() {
    // Copies the current map so the loop walks a fixed set of topics even if a sessionsChanged
    // message replaces _sessions while a disconnect call is suspended.
    val topics = sessions.toMap().keys
    topics.forEach { topic ->
      try {
        disconnectSession(topic)
      } catch (e: Exception) {
        // best-effort
      }
    }
    // Cleared locally even when some remote disconnects threw, so observers see no sessions until
    // another sessionsChanged message arrives.
    _sessions.value = emptyMap()
  }

  companion object {
    // Accepts a JSON boolean or a strict "true"/"false" string; anything else is false.
    @JvmStatic
    fun parseInitialized(value: Any?): Boolean =
        when {
          value is JsonPrimitive && value.booleanOrNull != null -> value.boolean
          // Strict parsing is case-sensitive, so a string such as "TRUE" yields false.
          value is JsonPrimitive && value.isString -> value.content.toBooleanStrictOrNull() ?: false
          else -> false
        }

    @JvmStatic
    fun parseSessionProposal(args: List<JsonElement>): WcSessionProposal? {
      Logger.debug { proposalRawArgsLog(args) }
      // Only the first argument counts; an empty list or a non-object first element yields null.
      return args.firstOrNull().let { data ->
        if (data is JsonObject) WcSessionProposal.fromJson(data) else null
      }
    }

    @JvmStatic
    fun parseSessionRequest(args: List<JsonElement>): WcSessionRequest? {
      Logger.debug { requestRawArgsLog(args) }
      return args.firstOrNull().let { data ->
        if (data is JsonObject) WcSessionRequest.fromJson(data) else null
      }
    }

    @JvmStatic
    fun parseDeleteTopic(args: List<JsonElement>): String? {
      Logger.debug { deleteRawArgsLog(args) }
      // A missing topic key or a JSON null topic gives null, which the delete handler then
      // ignores.
      return args.firstOrNull().let { data ->
        when (data) {
          is JsonObject -> data["topic"]?.jsonPrimitive?.contentOrNull
          else -> null
        }
      }
    }

    @JvmStatic
    fun parseConnectedSessions(result: Any?): Map<String, WcSession> {
      val map = mutableMapOf<String, WcSession>()
      // Expects {"sessions": {topic: session}}; for example {"sessions":{"t1":{...},"t2":5}}
      // yields only t1, and any other shape yields an empty map.
      if (result is JsonObject) {
        when (val sessions = result["sessions"]) {
          is JsonObject -> sessions.forEach { (topic, session) ->
            if (session is JsonObject) map[topic] = WcSession.fromJson(topic, session)
          }
          else -> Unit
        }
      }
      return map
    }

    @JvmStatic
    fun parsePendingPairing(result: Any?): WcSessionProposal? {
      if (result is JsonObject) {
        // A reply without a "proposal" object, or any non-object result, falls through to null.
        val proposal = result["proposal"]
        if (proposal is JsonObject) return WcSessionProposal.fromJson(proposal)
      }
      return null
    }

    // ── Debug log messages ──
    @JvmStatic
    fun proposalRawArgsLog(args: List<JsonElement>) = "[WC] onSessionProposal raw args: $args"
    @JvmStatic
    fun proposalParsedLog(value: WcSessionProposal?) = "[WC] onSessionProposal parsed: $value"
    @JvmStatic
    fun proposalEmittedLog(emitted: Boolean) = "[WC] onSessionProposal emitted=$emitted"
    @JvmStatic
    fun requestRawArgsLog(args: List<JsonElement>) = "[WC] onSessionRequest raw args: $args"
    @JvmStatic
    fun requestParsedLog(value: WcSessionRequest?) = "[WC] onSessionRequest parsed: $value"
    @JvmStatic
    fun requestEmittedLog(emitted: Boolean) = "[WC] onSessionRequest emitted=$emitted"
    @JvmStatic
    fun deleteRawArgsLog(args: List<JsonElement>) = "[WC] onSessionDelete raw args: $args"
    @JvmStatic
    fun deleteParsedLog(value: String?) = "[WC] onSessionDelete parsed: $value"

    @JvmStatic
    fun handleSessionsChanged(
        transport: BroadcastMessageTransport,
        module: WalletConnectModule,
        message: Message
    ) {
      // Every transport message passes through here, so anything other than this type is ignored.
      if (message.fullType == "globalWallet__sessionsChanged") {
        // The acknowledgement goes out before the payload is inspected, so a malformed payload is
        // still acknowledged.
        transport.add(message.ack())
        (message.args?.firstOrNull() as? JsonObject)?.let { dict ->
          val sessions = mutableMapOf<String, WcSession>()
          dict.forEach { (topic, sessionData) ->
            if (sessionData is JsonObject) {
              sessions[topic] = WcSession.fromJson(topic, sessionData)
            }
          }
          // Replaces the whole map rather than merging, so topics missing from the message
          // disappear; if the first argument is not an object, the state stays unchanged.
          module._sessions.value = sessions
        }
      }
    }

    @JvmStatic
    fun handleSessionProposal(
        module: WalletConnectModule,
        proposal: WcSessionProposal?,
        message: Message
    ) {
      Logger.debug { proposalParsedLog(proposal) }
      proposal?.let {
        // tryEmit does not suspend; the logged flag is false only when the single buffer slot is
        // already full.
        val emitted = module._sessionProposal.tryEmit(it)
        Logger.debug { proposalEmittedLog(emitted) }
      }
    }

    @JvmStatic
    fun handleSessionRequest(
        module: WalletConnectModule,
        request: WcSessionRequest?,
        message: Message
    ) {
      Logger.debug { requestParsedLog(request) }
      request?.let {
        // Same buffering rule as proposals: a false flag means this request was dropped.
        val emitted = module._sessionRequest.tryEmit(it)
        Logger.debug { requestEmittedLog(emitted) }
      }
    }

    @JvmStatic
    fun handleSessionDelete(module: WalletConnectModule, topic: String?, message: Message) {
      Logger.debug { deleteParsedLog(topic) }
      // Unlike the other two handlers, the emit result is not logged.
      topic?.let { module._sessionDelete.tryEmit(it) }
    }
  }

  init {
    // The subscriber sees raw messages rather than named emits, which is why the handler checks
    // fullType itself.
    transport.subscribe { message -> handleSessionsChanged(transport, this, message) }

    // Each registration pairs a parser with a handler; the parsed value, possibly null, is passed
    // along with the message, and each handler emits nothing when it is null.
    requestChannel.handleEmit(
        "onSessionProposal",
        { args -> parseSessionProposal(args) },
        { proposal, message -> handleSessionProposal(this, proposal, message) })
    requestChannel.handleEmit(
        "onSessionRequest",
        { args -> parseSessionRequest(args) },
        { request, message -> handleSessionRequest(this, request, message) })
    requestChannel.handleEmit(
        "onSessionDelete",
        { args -> parseDeleteTopic(args) },
        { topic, message -> handleSessionDelete(this, topic, message) })
  }
}
