/*
 * Exposes authentication state and actions over a broadcast message transport. Three Store
 * instances each follow one auth message type and turn its payload into a user profile or token
 * string through the decoders here. Their streams and current values are republished as StateFlows
 * and getters. One-off calls such as project settings and logout go through a RequestChannel. The
 * SMS, email, external, social and passkey sub-modules share the same transport, and the init
 * coroutine only logs matching traffic without changing any state.
 */
package com.gartatra.sdk.android.Module

import com.gartatra.sdk.android.Models.ProjectSettings
import com.gartatra.sdk.android.Models.UserProfile
import com.gartatra.sdk.android.Models.decodeProjectSettingsLenient
import com.gartatra.sdk.android.Module.Auth.EmailAuthModule
import com.gartatra.sdk.android.Module.Auth.ExternalAuthModule
import com.gartatra.sdk.android.Module.Auth.PasskeyAuthModule
import com.gartatra.sdk.android.Module.Auth.SmsAuthModule
import com.gartatra.sdk.android.Module.Auth.SocialAuthModule
import com.gartatra.sdk.android.core.BroadcastMessageTransport
import com.gartatra.sdk.android.core.DynamicSDKError
import com.gartatra.sdk.android.core.Logger
import com.gartatra.sdk.android.core.Message
import com.gartatra.sdk.android.core.RequestChannel
import com.gartatra.sdk.android.core.Store
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive

class AuthModule internal constructor(transport: BroadcastMessageTransport) {

    private val requestChannel = RequestChannel(transport)

    // Unknown keys in incoming payloads are skipped.
    private val json: Json = Json { configureJson(this) }

    companion object {
        @JvmStatic
        fun initLogMessage(): String = "[AuthModule] Initializing, will listen for auth__authenticatedUserChanged"

        @JvmStatic
        fun loggedOutLogMessage(): String = "[AuthModule] user profile is null (logged out)"

        @JvmStatic
        fun parsingTextLogMessage(): String = "[AuthModule] parsing UserProfile from string representation"

        @JvmStatic
        fun jsonNullLogMessage(): String = "[AuthModule] user profile is JsonNull (logged out)"

        @JvmStatic
        fun settingsInvokedLogMessage(): String = "[AuthModule] getProjectSettings invoked"

        @JvmStatic
        fun settingsResolvedLogMessage(): String = "[AuthModule] getProjectSettings resolved"

        @JvmStatic
        fun logoutLogMessage(): String = "[AuthModule] logout requested"

        /**
         * Store message types are MESSAGE_TYPE, two underscores, then one of the suffixes below,
         * e.g. "auth__tokenChanged".
         */
        const val MESSAGE_TYPE = "auth"
        const val USER_PREFIX = "authenticatedUserChanged"
        const val TOKEN_PREFIX = "tokenChanged"
        const val MIN_AUTH_TOKEN_PREFIX = "minifiedTokenChanged"

        @JvmStatic
        fun describeMessage(msg: Message): String {
            // argsLen is the length of the args' string form, or null when args is null, so the
            // log shows payload size but not payload contents.
            val argsLen = msg.args?.toString()?.length
            return "[AuthModule] 📨 Received auth message: type=${msg.type} argsLen=$argsLen"
        }

        @JvmStatic
        fun userProfileMessage(decoded: UserProfile): String =
            "[AuthModule] decoded UserProfile: userId=${decoded.userId} email=${decoded.email}"

        @JvmStatic
        fun exceptionLogMessage(e: Exception): String = "[AuthModule] Failed to decode UserProfile: ${e.message}"

        @JvmStatic
        fun exceptionErrorMessage(e: Exception): String = "[AuthModule] Failed to decode ProjectSettings: ${e.message}"

        @JvmStatic
        fun textLogMessage(s: String): String = "[AuthModule] received token (len=${s.length})"

        @JvmStatic
        fun textErrorMessage(s: String): String = "[AuthModule] received minAuthToken (len=${s.length})"

        @JvmStatic
        fun valueLogMessage(value: Any?): String = "[AuthModule] token arg is not a string: $value"

        @JvmStatic
        fun valueErrorMessage(value: Any?): String = "[AuthModule] minAuthToken arg is not a string: $value"

        /** Unknown keys in incoming payloads are skipped. */
        @JvmStatic
        fun configureJson(builder: JsonBuilder) {
            builder.ignoreUnknownKeys = true
        }

        /**
         * A null or JsonNull value gives null. A JSON string primitive gives its raw content, even
         * if blank. Anything else falls back to toString, where a blank result or the text "null"
         * also gives null; for example JsonPrimitive(42) yields "42".
         */
        @JvmStatic
        fun extractToken(value: Any?): String? {
            if (value == null || value == JsonNull) return null
            if (value is JsonPrimitive && value.isString) {
                val s = value.content
                Logger.debug { textLogMessage(s) }
                return s
            }
            Logger.debug { valueLogMessage(value) }
            val s = value.toString()
            return if (s.isBlank() || s == "null") null else s
        }

        @JvmStatic
        fun extractMinAuthToken(value: Any?): String? {
            if (value == null || value == JsonNull) return null
            if (value is JsonPrimitive && value.isString) {
                val s = value.content
                Logger.debug { textErrorMessage(s) }
                return s
            }
            Logger.debug { valueErrorMessage(value) }
            val s = value.toString()
            return if (s.isBlank() || s == "null") null else s
        }
    }

    val sms = SmsAuthModule(transport)
    val email = EmailAuthModule(transport)
    val externalAuth = ExternalAuthModule(transport)
    val social = SocialAuthModule(transport)
    val passkey = PasskeyAuthModule(transport)

    init {
        Logger.debug { initLogMessage() }

        // Trace auth-related traffic on the transport.
        CoroutineScope(Dispatchers.Main).launch {
            transport.observable.collect { msg ->
                if (msg.type.contains("auth") || msg.type.contains("User")) {
                    Logger.debug { describeMessage(msg) }
                }
            }
        }
    }

    /**
     * Follows "auth__authenticatedUserChanged", starts at null and runs each payload through
     * decodeUserProfile.
     */
    private val _userProfileStore: Store<UserProfile?> = Store(
        transport = transport,
        messageType = "${MESSAGE_TYPE}__$USER_PREFIX",
        initialValue = null,
        builder = { v -> decodeUserProfile(v) }
    )

    private val _tokenStore: Store<String?> = Store(
        transport = transport,
        messageType = "${MESSAGE_TYPE}__$TOKEN_PREFIX",
        initialValue = null,
        builder = { v -> extractToken(v) }
    )

    private val _minAuthTokenStore: Store<String?> = Store(
        transport = transport,
        messageType = "${MESSAGE_TYPE}__$MIN_AUTH_TOKEN_PREFIX",
        initialValue = null,
        builder = { v -> extractMinAuthToken(v) }
    )

    /**
     * These flows expose each Store's stream, and the getters further down read the same Stores'
     * current values.
     */
    val tokenChanges: StateFlow<String?> = _tokenStore.stream
    val minAuthTokenChanges: StateFlow<String?> = _minAuthTokenStore.stream
    val authenticatedUserChanges: StateFlow<UserProfile?> = _userProfileStore.stream

    /**
     * Never throws: null, JsonNull, text that parses to JSON null, a parse error or a serializer
     * error all yield null. On the stream, a malformed payload therefore looks the same as a
     * logout. Values that are not JsonElements are stringified and parsed, so a raw JSON string is
     * accepted too.
     */
    fun decodeUserProfile(value: Any?): UserProfile? {
        try {
            if (value == null || value == JsonNull) {
                Logger.debug { loggedOutLogMessage() }
                return null
            }
            val el: JsonElement = if (value is JsonElement) {
                value
            } else {
                Logger.debug { parsingTextLogMessage() }
                Json.parseToJsonElement(value.toString())
            }
            if (el is JsonNull) {
                Logger.debug { jsonNullLogMessage() }
                return null
            }
            // Uses the configured json so extra profile fields don't fail decoding; the parse
            // above uses the default Json because it only builds the element tree.
            val decoded = json.decodeFromJsonElement(UserProfile.serializer(), el)
            Logger.debug { userProfileMessage(decoded) }
            return decoded
        } catch (e: Exception) {
            Logger.error { exceptionLogMessage(e) }
            return null
        }
    }

    val authenticatedUser: UserProfile? get() = _userProfileStore.value
    val token: String? get() = _tokenStore.value
    val minAuthToken: String? get() = _minAuthTokenStore.value

    suspend fun getProjectSettings(): ProjectSettings? {
        Logger.debug { settingsInvokedLogMessage() }
        // The builder runs decodeProjectSettings on the raw reply, so result is a ProjectSettings
        // or null and the cast below matches it.
        val result: Any? = requestChannel.request(
            type = "getProjectSettings",
            builder = { raw -> decodeProjectSettings(raw) }
        )
        val value = result as ProjectSettings?
        Logger.debug { settingsResolvedLogMessage() }
        return value
    }

    /**
     * Social sign-in by the provider's name ("google", "apple", ...), through [social]. An unknown
     * name throws before anything is sent.
     */
    suspend fun loginSocialOAuth(provider: String) {
        // The match against stringValue is exact and case-sensitive, so a name is accepted only if
        // it equals an entry's stringValue character for character.
        val known = SocialAuthModule.SocialProvider.entries.firstOrNull { it.stringValue == provider }
            ?: throw DynamicSDKError.Custom("Unknown social provider: $provider")
        social.connect(known)
    }

    suspend fun logout() {
        Logger.debug { logoutLogMessage() }
        // This sends the request and waits for its reply; this method itself does not touch the
        // stores.
        requestChannel.request<Unit>(type = "logout")
    }

    /**
     * Unlike decodeUserProfile, null or JsonNull return before the try block. Decoding goes
     * through the lenient ProjectSettings helper, and any exception is logged as an error and
     * becomes null.
     */
    fun decodeProjectSettings(value: Any?): ProjectSettings? {
        if (value == null || value == JsonNull) return null
        return try {
            val el: JsonElement = if (value is JsonElement) value
                else Json.parseToJsonElement(value.toString())
            if (el is JsonNull) return null
            json.decodeProjectSettingsLenient(el)
        } catch (e: Exception) {
            Logger.error { exceptionErrorMessage(e) }
            null
        }
    }
}
