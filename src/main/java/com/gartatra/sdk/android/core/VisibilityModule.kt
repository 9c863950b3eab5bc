/*
 * Tracks whether content should be shown by merging a visibility flag sent over the message
 * transport with an optional override set from native code. Incoming "setVisibility" messages are
 * acknowledged unless marked doNotAck, parsed into a boolean, stored as the base value, and clear
 * any override. A combined flow resolves the override, when set, over the base and mirrors the
 * result into visibilityChanges. Both collectors are launched on the main dispatcher in a scope
 * created by this class.
 */
package com.gartatra.sdk.android.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonPrimitive

class VisibilityModule(transport: BroadcastMessageTransport) {
  private val baseSubject = MutableStateFlow(false)
  private val overrideSubject = MutableStateFlow<Boolean?>(null)
  /**
   * SupervisorJob keeps a failure in one launched collector from cancelling the other.
   */
  private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

  // Public reactive visibility derived from base WebView visibility and optional native override.
  private val _visibilityChanges = MutableStateFlow(false)
  /**
   * Starts as false and changes only when the combine collector writes a different result.
   */
  val visibilityChanges: StateFlow<Boolean> get() = _visibilityChanges

  init {
    transport.observable
      .filter { it.type == "setVisibility" }
      .onEach { message ->
        if (message.doNotAck != true) {
          transport.add(message.ack())
        }

        // The flag comes either as a primitive first argument or as {"value": ...}.
        val visible = when (val args = message.args?.firstOrNull()) {
          is JsonPrimitive -> args.content.toBooleanStrictOrNull()
          is JsonObject -> args["value"]?.jsonPrimitive?.content?.toBooleanStrictOrNull()
          else -> null
        }
        // toBooleanStrictOrNull accepts only exactly "true" or "false", so values like "1" or
        // "TRUE" end up here; the ack has already been sent, so a rejected message is still
        // acknowledged.
        if (visible == null) {
          Logger.error { invalidArgsMessage(message) }
          return@onEach
        }

        // An explicit visibility from the WebView clears any native override.
        Logger.info { webViewSetVisibilityMessage(visible, message) }
        // Base is written before the override is cleared, so combine may briefly see the new base
        // with the old override, which still wins until it is nulled.
        baseSubject.value = visible
        val override = overrideSubject.value
        if (override != null) {
          Logger.info { clearingOverrideMessage(override) }
          overrideSubject.value = null
        }
      }
      .launchIn(scope)

    // Combine base + override; the override takes precedence when set
    val combined = combine(baseSubject, overrideSubject) { base, override ->
      val result = override ?: base
      Logger.info { "[Visibility] 🔀 visibilityChanges computed: base=$base override=$override result=$result" }
      result
    }
    // Collect from the combined flow and update _visibilityChanges
    combined.onEach { visible ->
      _visibilityChanges.value = visible
    }.launchIn(scope)
  }

  /**
   * Assigning the value already held does not re-emit, since StateFlow skips equal values.
   */
  fun setOverrideVisible(visible: Boolean) {
    Logger.debug { setOverrideVisibleMessage(visible) }
    overrideSubject.value = visible
  }

  fun clearOverride() {
    Logger.debug { clearOverrideMessage() }
    overrideSubject.value = null
  }

  /**
   * Reads both subjects directly, so it can reflect a change before the collector has updated
   * visibilityChanges.
   */
  fun isVisible(): Boolean = overrideSubject.value ?: baseSubject.value

  companion object {
    @JvmStatic
    fun setOverrideVisibleMessage(visible: Boolean): String = "[Visibility] OVERRIDE setVisible=$visible"

    @JvmStatic
    fun clearOverrideMessage(): String = "[Visibility] OVERRIDE cleared"

    @JvmStatic
    fun invalidArgsMessage(message: Message): String = "[Visibility] invalid args for setVisibility session=${message.messageSessionId}"

    @JvmStatic
    fun webViewSetVisibilityMessage(visible: Boolean, message: Message): String =
      "[Visibility] 🔔 WEBVIEW SAYS setVisibility=$visible session=${message.messageSessionId}"

    @JvmStatic
    fun clearingOverrideMessage(override: Boolean?): String =
      "[Visibility] 🧹 Clearing override (was $override) because WebView set explicit visibility"
  }
}
