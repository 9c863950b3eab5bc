/*
 * Bridges passkey requests from a broadcast message channel to the Android Credential Manager.
 * register stores the activity, then installs two RequestChannel handlers. Each handler parses the
 * first argument's optionsJSON into a request model, rebuilds a WebAuthn JSON request string, and
 * launches createCredential or getCredential against the stored activity. It then resolves the
 * message with a one-element list holding a trimmed result object. The activity and manager are
 * shared object state read when a request runs, so setActivity (directly or through register) must
 * happen before any request arrives.
 */
package com.gartatra.sdk.android.Handlers

import android.app.Activity
import androidx.credentials.CreatePublicKeyCredentialRequest
import androidx.credentials.CreatePublicKeyCredentialResponse
import androidx.credentials.CredentialManager
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetPublicKeyCredentialOption
import androidx.credentials.PublicKeyCredential
import com.gartatra.sdk.android.Models.PasskeyAuthenticateRequest
import com.gartatra.sdk.android.Models.PasskeyRegisterRequest
import com.gartatra.sdk.android.core.BroadcastMessageTransport
import com.gartatra.sdk.android.core.DynamicSDKError
import com.gartatra.sdk.android.core.Logger
import com.gartatra.sdk.android.core.RequestChannel
import java.lang.ref.WeakReference
import java.util.Base64
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/**
 * Handles `passkey_register` and `passkey_authenticate` requests arriving over the
 * broadcast message transport and answers them with WebAuthn-style JSON results.
 */
object SetupPasskeyPlatformHandler {

    /**
     * Decodes the incoming request models only; toWebAuthnResult parses platform replies with the
     * default Json instead.
     */
    private val jsonConfig = Json { configureJson(this) }

    private var credentialManager: CredentialManager? = null
    /**
     * Held weakly so the singleton does not keep a destroyed activity alive; once it is collected,
     * both passkey operations throw until setActivity is called again.
     */
    private var activityRef: WeakReference<Activity>? = null

    /**
     * Set the activity from which credential manager operations will be launched.
     * Must be called before any passkey operations.
     */
    fun setActivity(activity: Activity?) {
        // Passing null clears both fields; the manager is built from the application context,
        // while the activity itself is passed on each call to host the system UI.
        activityRef = activity?.let { WeakReference(it) }
        credentialManager = activity?.let { CredentialManager.create(it.applicationContext) }
    }

    fun register(messageTransport: BroadcastMessageTransport, activity: Activity) {
        setActivity(activity)

        Logger.debug { getDescription() }

        val requestChannel = RequestChannel(messageTransport)

        requestChannel.handle("passkey_register", ::parseRegisterRequest) { request, message ->
            val result = registerPasskey(request)
            // The reply is a list of arguments, so the single result object is wrapped in a
            // one-element list.
            message.resolve(listOf(result))
        }

        requestChannel.handle("passkey_authenticate", ::parseAuthenticateRequest) { request, message ->
            val result = authenticatePasskey(request)
            message.resolve(listOf(result))
        }
    }

    // ──────────────────────────────────────────────────
    // Request parsing
    // ──────────────────────────────────────────────────

    @JvmStatic
    fun parseRegisterRequest(args: List<JsonElement>): PasskeyRegisterRequest {
        // An absent or non-object first argument yields an empty object, which is handed to the
        // decoder as is.
        val optionsJson = extractOptionsJSON(args)
        return jsonConfig.decodeFromJsonElement(PasskeyRegisterRequest.serializer(), optionsJson)
    }

    @JvmStatic
    fun parseAuthenticateRequest(args: List<JsonElement>): PasskeyAuthenticateRequest {
        val optionsJson = extractOptionsJSON(args)
        return jsonConfig.decodeFromJsonElement(PasskeyAuthenticateRequest.serializer(), optionsJson)
    }

    /**
     * Returns the `optionsJSON` object of the first argument, or an empty object
     * if there is no such argument or key.
     */
    private fun extractOptionsJSON(args: List<JsonElement>): JsonObject {
        if (args.isEmpty()) {
            return buildJsonObject {}
        }
        val firstArg = args[0]
        if (firstArg is JsonObject) {
            // A present but non-object optionsJSON value makes jsonObject throw rather than
            // falling back to the empty object.
            return firstArg["optionsJSON"]?.jsonObject ?: buildJsonObject {}
        }
        return buildJsonObject {}
    }

    // ──────────────────────────────────────────────────
    // Registration
    // ──────────────────────────────────────────────────

    private suspend fun registerPasskey(request: PasskeyRegisterRequest): JsonObject {
        val activity = activityRef?.get()
        val cm = credentialManager
        if (activity == null || cm == null) {
            throw DynamicSDKError.Custom("No activity or credential manager available")
        }

        // The URL-safe decoder throws IllegalArgumentException on standard Base64 characters such
        // as '+' or '/'. Re-encoding without padding normalises the value, so a 32-byte challenge
        // becomes 43 characters with no trailing '='.
        val challengeData = Base64.getUrlDecoder().decode(request.challenge)
        val userIdData = Base64.getUrlDecoder().decode(request.user.id)

        val requestJSON = buildJsonObject {
            put("challenge", Base64.getUrlEncoder().withoutPadding().encodeToString(challengeData))
            put("rp", buildJsonObject {
                put("id", request.rp.id)
                request.rp.name?.let { put("name", it) }
            })
            put("user", buildJsonObject {
                put("id", Base64.getUrlEncoder().withoutPadding().encodeToString(userIdData))
                put("name", request.user.name)
                request.user.displayName?.let { put("displayName", it) }
            })
            // Only one algorithm is offered whatever the request contains: COSE identifier -7,
            // which is ES256.
            put("pubKeyCredParams", buildJsonArray {
                add(buildJsonObject {
                    put("type", "public-key")
                    put("alg", -7)
                })
            })
            // authenticatorSelection is written only when userVerification is set, and no other
            // selection field is forwarded.
            request.authenticatorSelection?.let { sel ->
                sel.userVerification?.let { uv ->
                    put("authenticatorSelection", buildJsonObject {
                        put("userVerification", uv)
                    })
                }
            }
        }

        val requestString = requestJSON.toString()

        val createRequest = CreatePublicKeyCredentialRequest(requestString)

        // Suspends while the system dialog is shown; exceptions from the call are not caught here
        // and propagate out of the channel handler.
        val result = cm.createCredential(activity, createRequest)

        // Any response type other than a public-key creation response is rejected.
        val publicKeyResponse = result as? CreatePublicKeyCredentialResponse
            ?: throw Exception("Invalid passkey registration response")

        return toWebAuthnResult(publicKeyResponse.registrationResponseJson)
    }

    // ──────────────────────────────────────────────────
    // Authentication
    // ──────────────────────────────────────────────────

    private suspend fun authenticatePasskey(request: PasskeyAuthenticateRequest): JsonObject {
        val activity = activityRef?.get()
        val cm = credentialManager
        if (activity == null || cm == null) {
            throw DynamicSDKError.Custom("No activity or credential manager available")
        }

        val challengeData = Base64.getUrlDecoder().decode(request.challenge)

        val requestJSON = buildJsonObject {
            put("challenge", Base64.getUrlEncoder().withoutPadding().encodeToString(challengeData))
            put("rpId", request.rpId)
            // Credential ids are copied as given, unlike the challenge, which is re-encoded.
            request.allowCredentials?.let { creds ->
                put("allowCredentials", JsonArray(
                    creds.map { cred ->
                        buildJsonObject {
                            put("id", cred.id)
                            put("type", cred.type)
                        }
                    }
                ))
            }
            // The timeout is written as a whole number of type Long.
            request.timeout?.let { put("timeout", it.toLong()) }
            request.userVerification?.let { put("userVerification", it) }
        }

        val requestString = requestJSON.toString()

        val publicKeyRequest = GetPublicKeyCredentialOption(requestString)

        // The request carries a single option, so only public-key credentials are requested.
        val getRequest = GetCredentialRequest(listOf(publicKeyRequest))

        val result = cm.getCredential(activity, getRequest)

        // Any other credential type returned by the manager, such as a password, is rejected.
        val credential = result.credential as? PublicKeyCredential
            ?: throw Exception("Invalid passkey authentication response")

        return toWebAuthnResult(credential.authenticationResponseJson)
    }

    // ──────────────────────────────────────────────────
    // WebAuthn result serialization
    // ──────────────────────────────────────────────────

    private fun toWebAuthnResult(jsonString: String): JsonObject {
        // The input must parse as a JSON object or this throws. Only four keys are kept: a missing
        // id or rawId becomes an empty string, a missing or null type becomes "public-key", and a
        // missing response becomes an empty object.
        val parsed = Json.parseToJsonElement(jsonString).jsonObject
        return buildJsonObject {
            put("id", parsed["id"]?.jsonPrimitive?.content ?: "")
            put("rawId", parsed["rawId"]?.jsonPrimitive?.content ?: "")
            put("type", parsed["type"]?.jsonPrimitive?.contentOrNull ?: "public-key")
            put("response", parsed["response"]?.jsonObject ?: buildJsonObject {})
        }
    }

    /** Reply fields unknown to the models are skipped. */
    @JvmStatic
    fun configureJson(builder: JsonBuilder) {
        // Applied to jsonConfig, so request objects carrying extra fields still decode into the
        // models.
        builder.ignoreUnknownKeys = true
    }

    /**
     * Logged once each time register runs.
     */
    @JvmStatic
    fun getDescription(): String = "[Handler] register passkey_register / passkey_authenticate"
}
