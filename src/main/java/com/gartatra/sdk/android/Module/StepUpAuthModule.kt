/*
 * Wraps the step-up authentication operations as suspending calls on a RequestChannel built over
 * the given transport. Each public method turns its Kotlin parameters into a list of JSON
 * arguments and sends a request named "stepUpAuth_" plus the operation. Most of them pass one of
 * the companion parsers as the builder for the raw reply. Optional parameters are written into the
 * argument object only when non-null, and the two builder helpers send no argument at all when
 * nothing is set. The parsers do not throw: the boolean parser falls back to false, string replies
 * are trimmed, and replies that are not JSON objects become null.
 */
package com.gartatra.sdk.android.Module

import com.gartatra.sdk.android.core.BroadcastMessageTransport
import com.gartatra.sdk.android.core.RequestChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject

/**
 * Step-Up Authentication Module
 */
class StepUpAuthModule(private val transport: BroadcastMessageTransport) {

    /**
     * One channel per module instance, shared by every request below.
     */
    private val requestChannel = RequestChannel(transport)

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    // ==================== Step-Up Authentication ====================

    /** Check whether step-up authentication is required for the given scope */
    suspend fun isStepUpRequired(scope: String): Boolean {
        // The scope is sent as the single element of the argument list, shaped as {"scope":
        // value}.
        val args = JsonObject(mapOf("scope" to JsonPrimitive(scope)))
        return requestChannel.request(
            "stepUpAuth_isStepUpRequired",
            args = listOf(args),
            builder = Companion::parseStepUpRequiredResult
        )
    }

    /**
     * Trigger Step-Up Authentication.
     */
    suspend fun promptStepUpAuth(
        createMfaToken: Boolean? = null,
        requestedScopes: List<String>? = null
    ): String? {
        // With both options null this is an empty list, so the request carries no argument rather
        // than an empty object.
        val args = buildOptionalParamsArgs(createMfaToken, requestedScopes)
        return requestChannel.request(
            "stepUpAuth_promptStepUpAuth",
            args = args,
            builder = Companion::parsePromptStepUpResult
        )
    }

    // ==================== TOTP Step-Up Authentication ====================

    /**
     * Verify a TOTP code to complete a Step-Up Authentication challenge.
     */
    suspend fun verifyTotpMfa(
        code: String,
        deviceId: String? = null,
        requestedScopes: List<String>? = null
    ): JsonObject? {
        val paramsMap = mutableMapOf<String, JsonElement>(
            "code" to JsonPrimitive(code)
        )
        // deviceId and requestedScopes are added only when non-null; an empty scope list is still
        // sent as an empty JSON array, so passing null and passing an empty list produce different
        // requests.
        deviceId?.let { paramsMap["deviceId"] = JsonPrimitive(it) }
        requestedScopes?.let { paramsMap["requestedScopes"] = JsonArray(it.map { scope -> JsonPrimitive(scope) }) }
        val args = JsonObject(paramsMap)
        return requestChannel.request(
            "stepUpAuth_verifyTotpMfa",
            args = listOf(args),
            builder = Companion::parseTotpMfaResult
        )
    }

    // ==================== Passkey Step-Up Authentication ====================

    /**
     * Trigger the MFA Step-Up Authentication flow.
     */
    suspend fun promptMfa(
        createMfaToken: Boolean? = null,
        requestedScopes: List<String>? = null
    ): String? {
        val args = buildOptionalParamsArgs(createMfaToken, requestedScopes)
        return requestChannel.request(
            "stepUpAuth_promptMfa",
            args = args,
            builder = Companion::parsePromptMfaResult
        )
    }

    /**
     * Verify the passkey challenge to complete the Step-Up Authentication flow.
     */
    suspend fun verifyPasskeyMfa(requestedScopes: List<String>? = null): JsonObject? {
        val args = buildScopesOnlyArgs(requestedScopes)
        return requestChannel.request(
            "stepUpAuth_verifyPasskeyMfa",
            args = args,
            builder = Companion::parsePasskeyMfaResult
        )
    }

    // ==================== OTP Step-Up Authentication ====================

    /**
     * Verify an OTP verification token to complete the Step-Up Authentication flow.
     */
    suspend fun verifyOtp(
        verificationToken: String,
        requestedScopes: List<String>? = null
    ): JsonObject? {
        val paramsMap = mutableMapOf<String, JsonElement>(
            "verificationToken" to JsonPrimitive(verificationToken)
        )
        // The key is absent for null scopes and present as [] for an empty list, as in
        // verifyTotpMfa.
        requestedScopes?.let { paramsMap["requestedScopes"] = JsonArray(it.map { scope -> JsonPrimitive(scope) }) }
        val args = JsonObject(paramsMap)
        return requestChannel.request(
            "stepUpAuth_verifyOtp",
            args = listOf(args),
            builder = Companion::parseOtpResult
        )
    }

    /**
     * Send an OTP to initiate the OTP verification flow.
     */
    suspend fun sendOtp(): JsonObject? {
        // No args are given, so nothing accompanies this request.
        return requestChannel.request(
            "stepUpAuth_sendOtp",
            builder = Companion::parseSendOtpResult
        )
    }

    // ==================== Recovery Code Step-Up Authentication ====================

    /**
     * Verify a Recovery Code to complete a Step-Up Authentication challenge.
     */
    suspend fun verifyRecoveryCode(
        code: String,
        requestedScopes: List<String>? = null
    ): JsonObject? {
        val paramsMap = mutableMapOf<String, JsonElement>(
            "code" to JsonPrimitive(code)
        )
        requestedScopes?.let { paramsMap["requestedScopes"] = JsonArray(it.map { scope -> JsonPrimitive(scope) }) }
        val args = JsonObject(paramsMap)
        return requestChannel.request(
            "stepUpAuth_verifyRecoveryCode",
            args = listOf(args),
            builder = Companion::parseRecoveryCodeResult
        )
    }

    // ==================== Wallet Step-Up Authentication ====================

    /**
     * Verify a Wallet to complete the Step-Up Authentication flow.
     */
    suspend fun verifyWallet(requestedScopes: List<String>? = null) {
        val args = buildScopesOnlyArgs(requestedScopes)
        // Requested as Unit with no builder, so nothing from the reply reaches the caller.
        requestChannel.request<Unit>(
            "stepUpAuth_verifyWallet",
            args = args
        )
    }

    // ==================== Reauthenticate Step-Up Authentication ====================

    /**
     * Trigger a reauthenticate step-up challenge.
     */
    suspend fun promptReauthenticate(
        createMfaToken: Boolean? = null,
        requestedScopes: List<String>? = null
    ): String? {
        val args = buildOptionalParamsArgs(createMfaToken, requestedScopes)
        return requestChannel.request(
            "stepUpAuth_promptReauthenticate",
            args = args,
            builder = Companion::parseReauthenticateResult
        )
    }

    // ==================== Utility ====================

    /** Reset the state of Step-Up Authentication */
    suspend fun resetState() {
        requestChannel.request<Unit>("stepUpAuth_resetState")
    }

    // ==================== Parse Helpers ====================

    companion object {
        /**
         * Example: createMfaToken = true and scopes ["a"] give
         * [{"createMfaToken":true,"requestedScopes":["a"]}]; only scopes ["a"] give
         * [{"requestedScopes":["a"]}]; both null give [].
         */
        private fun buildOptionalParamsArgs(
            createMfaToken: Boolean?,
            requestedScopes: List<String>?
        ): List<JsonElement> {
            val paramsMap = mutableMapOf<String, JsonElement>()
            createMfaToken?.let { paramsMap["createMfaToken"] = JsonPrimitive(it) }
            requestedScopes?.let { paramsMap["requestedScopes"] = JsonArray(it.map { scope -> JsonPrimitive(scope) }) }
            if (paramsMap.isEmpty()) return emptyList()
            return listOf(JsonObject(paramsMap))
        }

        /**
         * Example: null gives [], while an empty list gives [{"requestedScopes":[]}] because only
         * null is checked.
         */
        private fun buildScopesOnlyArgs(requestedScopes: List<String>?): List<JsonElement> {
            if (requestedScopes == null) return emptyList()
            val paramsMap = mutableMapOf<String, JsonElement>(
                "requestedScopes" to JsonArray(requestedScopes.map { scope -> JsonPrimitive(scope) })
            )
            return listOf(JsonObject(paramsMap))
        }

        @JvmStatic

        fun parseStepUpRequiredResult(result: Any?): Boolean {
            // toBooleanStrictOrNull accepts only the exact texts "true" and "false", so "TRUE", "
            // true" or a null reply all end up as false.
            return (result?.toString()?.toBooleanStrictOrNull()) ?: false
        }

        @JvmStatic

        fun parseTotpMfaResult(result: Any?): JsonObject? {
            // A null reply becomes the text "null", which parses to JsonNull; .jsonObject then
            // throws and the catch returns null, as it also does for arrays, primitives or
            // malformed text.
            return try {
                Json.parseToJsonElement(result.toString()).jsonObject
            } catch (_: Exception) { null }
        }

        @JvmStatic

        fun parsePromptMfaResult(result: Any?): String? {
            // Only surrounding whitespace is removed: " abc\n" becomes "abc", a null reply stays
            // null and a blank reply becomes "" rather than null.
            return result?.toString()?.trim()
        }

        @JvmStatic

        fun parsePromptStepUpResult(result: Any?): String? {
            return result?.toString()?.trim()
        }

        @JvmStatic

        fun parsePasskeyMfaResult(result: Any?): JsonObject? {
            return try {
                Json.parseToJsonElement(result.toString()).jsonObject
            } catch (_: Exception) { null }
        }

        @JvmStatic

        fun parseOtpResult(result: Any?): JsonObject? {
            return try {
                Json.parseToJsonElement(result.toString()).jsonObject
            } catch (_: Exception) { null }
        }

        @JvmStatic

        fun parseRecoveryCodeResult(result: Any?): JsonObject? {
            return try {
                Json.parseToJsonElement(result.toString()).jsonObject
            } catch (_: Exception) { null }
        }

        @JvmStatic

        fun parseSendOtpResult(result: Any?): JsonObject? {
            // Same object-or-null parsing as the verify parsers, applied to the sendOtp reply.
            return try {
                Json.parseToJsonElement(result.toString()).jsonObject
            } catch (_: Exception) { null }
        }

        @JvmStatic

        fun parseReauthenticateResult(result: Any?): String? {
            // Same trimming as the other prompt parsers, so an empty reply is "" and not null.
            return result?.toString()?.trim()
        }
    }
}
