/*
 * Calls business-account methods over a message transport and turns their replies into SDK models.
 * Most public suspend methods build one JSON object of parameters, leave out optional arguments
 * that are null, wrap it in a one-element list, and pass it to RequestChannel.request with a
 * method name and a decoder. The decoder receives the raw reply payload, turns it into text and
 * decodes it with a Json instance that skips unknown keys. The only state is the request channel
 * and that Json instance, both made once per module and used by every call.
 */
package com.gartatra.sdk.android.Module

import com.gartatra.sdk.android.Models.AddBusinessAccountSignerResponse
import com.gartatra.sdk.android.Models.BusinessAccount
import com.gartatra.sdk.android.Models.BusinessAccountDetail
import com.gartatra.sdk.android.Models.BusinessAccountList
import com.gartatra.sdk.android.Models.BusinessAccountMember
import com.gartatra.sdk.android.Models.BusinessAccountMemberRole
import com.gartatra.sdk.android.Models.BusinessAccountProposal
import com.gartatra.sdk.android.Models.BusinessAccountSigner
import com.gartatra.sdk.android.Models.BusinessAccountSignerIdentifierType
import com.gartatra.sdk.android.Models.BusinessAccountSignerType
import com.gartatra.sdk.android.Models.SignedSigningQuorumIntent
import com.gartatra.sdk.android.Models.TargetIdentity
import com.gartatra.sdk.android.core.BroadcastMessageTransport
import com.gartatra.sdk.android.core.DynamicSDKError
import com.gartatra.sdk.android.core.RequestChannel
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/**
 * Each instance keeps its own RequestChannel over the given transport, so several modules on one
 * transport each send through their own channel.
 */
class BusinessAccountsModule(transport: BroadcastMessageTransport) {
    /**
     * Every public method sends its request through this channel, passing a decoder lambda or
     * function reference that turns the reply payload into the result.
     */
    private val requestChannel = RequestChannel(transport)
    /**
     * Built through configureJson, so reply objects with fields the models lack still decode
     * instead of failing.
     */
    private val jsonConfig = Json { configureJson(this) }

    // --- Governance CRUD ---
    suspend fun list(externalRefs: List<String>? = null): BusinessAccountList {
        // Null means no filter, and an empty params list is sent. An empty list is not null, so
        // list(emptyList()) still sends one object, {"externalRefs": []}.
        val params = if (externalRefs != null) {
            val paramsMap = buildJsonObject {
                put("externalRefs", JsonArray(externalRefs.map { JsonPrimitive(it) }))
            }
            listOf(paramsMap)
        } else {
            emptyList()
        }
        return requestChannel.request("businessAccount_list", params) { p -> decodeAccountList(p) }
    }

    suspend fun create(
        name: String? = null,
        externalRef: String? = null,
        metadata: Map<String, JsonElement>? = null
    ): BusinessAccount {
        // Null arguments are left out rather than sent as JSON null, so create() with no arguments
        // sends a single empty object {}.
        val params = buildJsonObject {
            if (name != null) put("name", name)
            if (externalRef != null) put("externalRef", externalRef)
            // The metadata map becomes a nested JSON object whose values are sent exactly as
            // given.
            if (metadata != null) put("metadata", JsonObject(metadata))
        }
        return requestChannel.request("businessAccount_create", listOf(params)) { p -> decodeAccount(p) }
    }

    suspend fun get(businessAccountId: String): BusinessAccountDetail {
        val params = buildJsonObject {
            put("businessAccountId", businessAccountId)
        }
        return requestChannel.request("businessAccount_get", listOf(params)) { p -> decodeDetail(p) }
    }

    // --- Membership ---
    suspend fun updateMemberRole(
        businessAccountId: String,
        userId: String,
        role: BusinessAccountMemberRole
    ): BusinessAccountMember {
        val params = buildJsonObject {
            put("businessAccountId", businessAccountId)
            put("userId", userId)
            // The role goes through its own serializer with the default Json instance, not
            // jsonConfig, so the wire value is whatever serial name that serializer defines.
            put("role", Json.encodeToJsonElement(BusinessAccountMemberRole.serializer(), role))
        }
        return requestChannel.request("businessAccount_updateMemberRole", listOf(params)) { p -> decodeMember(p) }
    }

    suspend fun removeMember(businessAccountId: String, userId: String): BusinessAccountMember {
        val params = buildJsonObject {
            put("businessAccountId", businessAccountId)
            put("userId", userId)
        }
        return requestChannel.request("businessAccount_removeMember", listOf(params)) { p -> decodeMember(p) }
    }

    suspend fun addMember(
        businessAccountId: String,
        userId: String? = null,
        identifier: String? = null,
        identifierType: BusinessAccountSignerIdentifierType? = null,
        role: BusinessAccountMemberRole? = null
    ): BusinessAccountMember {
        // This method does not require any of userId, identifier or identifierType; it sends only
        // the ones that are not null.
        val params = buildJsonObject {
            put("businessAccountId", businessAccountId)
            if (userId != null) put("userId", userId)
            if (identifier != null) put("identifier", identifier)
            // identifierType uses the default Json instance and its serializer, the same way the
            // role is encoded.
            if (identifierType != null) {
                put(
                    "identifierType",
                    Json.encodeToJsonElement(BusinessAccountSignerIdentifierType.serializer(), identifierType)
                )
            }
            if (role != null) put("role", Json.encodeToJsonElement(BusinessAccountMemberRole.serializer(), role))
        }
        return requestChannel.request("businessAccount_addMember", listOf(params)) { p -> decodeMember(p) }
    }

    // --- Governance ---
    suspend fun listProposals(businessAccountId: String): List<BusinessAccountProposal> {
        val params = buildJsonObject {
            put("businessAccountId", businessAccountId)
        }
        return requestChannel.request("businessAccount_listProposals", listOf(params)) { p -> decodeProposals(p) }
    }

    suspend fun approveProposal(businessAccountId: String, proposalId: String): BusinessAccountProposal {
        // Approve, veto and withdraw all send the same two-field object, built by proposalParams,
        // and differ only in the method name.
        val params = proposalParams(businessAccountId, proposalId)
        return requestChannel.request("businessAccount_approveProposal", listOf(params)) { p -> decodeProposal(p) }
    }

    suspend fun vetoProposal(businessAccountId: String, proposalId: String): BusinessAccountProposal {
        val params = proposalParams(businessAccountId, proposalId)
        return requestChannel.request("businessAccount_vetoProposal", listOf(params)) { p -> decodeProposal(p) }
    }

    suspend fun withdrawProposalApproval(businessAccountId: String, proposalId: String): BusinessAccountProposal {
        val params = proposalParams(businessAccountId, proposalId)
        return requestChannel.request("businessAccount_withdrawProposalApproval", listOf(params)) { p -> decodeProposal(p) }
    }

    suspend fun transferOwnership(businessAccountId: String, newOwnerUserId: String): BusinessAccountDetail {
        val params = buildJsonObject {
            put("businessAccountId", businessAccountId)
            put("newOwnerUserId", newOwnerUserId)
        }
        return requestChannel.request("businessAccount_transferOwnership", listOf(params)) { p -> decodeDetail(p) }
    }

    suspend fun update(businessAccountId: String, name: String): BusinessAccount {
        val params = buildJsonObject {
            put("businessAccountId", businessAccountId)
            put("name", name)
        }
        return requestChannel.request("businessAccount_update", listOf(params)) { p -> decodeAccount(p) }
    }

    // --- Wallet ---
    suspend fun removeWallet(businessAccountId: String, walletId: String): BusinessAccountDetail {
        val params = buildJsonObject {
            put("businessAccountId", businessAccountId)
            put("walletId", walletId)
        }
        return requestChannel.request("businessAccount_removeWallet", listOf(params)) { p -> decodeDetail(p) }
    }

    suspend fun addWallet(businessAccountId: String? = null, walletId: String): BusinessAccountDetail {
        val params = buildJsonObject {
            // Unlike removeWallet, the account id is optional here, and only walletId is always
            // sent.
            if (businessAccountId != null) put("businessAccountId", businessAccountId)
            put("walletId", walletId)
        }
        return requestChannel.request("businessAccount_addWallet", listOf(params)) { p -> decodeDetail(p) }
    }

    suspend fun removeSigner(
        businessAccountId: String,
        walletId: String,
        signerId: String
    ): BusinessAccountSigner {
        val params = buildJsonObject {
            put("businessAccountId", businessAccountId)
            put("walletId", walletId)
            put("signerId", signerId)
        }
        return requestChannel.request("businessAccount_removeSigner", listOf(params)) { p -> decodeSigner(p) }
    }

    suspend fun addSigner(
        accountAddress: String,
        chainName: String,
        targetIdentity: TargetIdentity,
        businessAccountId: String? = null,
        walletId: String? = null,
        signerType: BusinessAccountSignerType? = null,
        password: String? = null,
        targetSignerPassword: String? = null
    ): AddBusinessAccountSignerResponse {
        val params = buildJsonObject {
            put("accountAddress", accountAddress)
            put("chainName", chainName)
            // The identity is sent under the key "targetSignerIdentity", not under the parameter's
            // own name.
            put("targetSignerIdentity", Json.encodeToJsonElement(TargetIdentity.serializer(), targetIdentity))
            if (businessAccountId != null) put("businessAccountId", businessAccountId)
            if (walletId != null) put("walletId", walletId)
            if (signerType != null) {
                put("signerType", Json.encodeToJsonElement(BusinessAccountSignerType.serializer(), signerType))
            }
            // Both passwords are put into the request object as plain strings and are left out
            // when null.
            if (password != null) put("password", password)
            if (targetSignerPassword != null) put("targetSignerPassword", targetSignerPassword)
        }
        return requestChannel.request("businessAccount_addSigner", listOf(params)) { p ->
            decodeAddSigner(p)
        }
    }

    // --- Signing quorum ---
    suspend fun prepareSigningQuorumApproval(
        walletId: String,
        chainName: String,
        operation: JsonObject,
        approvalQuorum: JsonObject? = null
    ): JsonObject? {
        // operation and approvalQuorum are passed through as the caller's JSON objects, with no
        // checks on their contents.
        val params = buildJsonObject {
            put("walletId", walletId)
            put("chainName", chainName)
            put("operation", operation)
            if (approvalQuorum != null) put("approvalQuorum", approvalQuorum)
        }
        // The result can be null because decodeQuorumApproval maps a null or JsonNull payload to
        // null instead of throwing.
        return requestChannel.request("businessAccount_prepareSigningQuorumApproval", listOf(params)) { p -> decodeQuorumApproval(p) }
    }

    suspend fun signSigningQuorumIntent(
        intent: JsonObject,
        request: JsonObject,
        preparedPayload: String? = null
    ): SignedSigningQuorumIntent {
        val params = buildJsonObject {
            put("intent", intent)
            put("request", request)
            // preparedPayload is sent as a JSON string only when given.
            if (preparedPayload != null) put("preparedPayload", preparedPayload)
        }
        return requestChannel.request("businessAccount_signSigningQuorumIntent", listOf(params)) { p ->
            decodeSignedIntent(p)
        }
    }

    suspend fun resumeSigningProposal(
        businessAccountId: String,
        proposalId: String,
        walletId: String? = null
    ): String {
        val params = buildJsonObject {
            put("businessAccountId", businessAccountId)
            put("proposalId", proposalId)
            if (walletId != null) put("walletId", walletId)
        }
        // parseSignature pulls out the "signature" field and throws
        // DynamicSDKError.InvalidResponse when the reply has no usable signature.
        return requestChannel.request("businessAccount_resumeSigningProposal", listOf(params), ::parseSignature)
    }

    suspend fun listProposalsAwaitingMyApproval(): List<BusinessAccountProposal> {
        // Called without a params list, so only the method name and the decoder are passed.
        return requestChannel.request("businessAccount_listProposalsAwaitingMyApproval") { p -> decodeProposals(p) }
    }

    /**
     * Shared by the three proposal-voting calls so they all send the same key names.
     */
    private fun proposalParams(businessAccountId: String, proposalId: String) = buildJsonObject {
        put("businessAccountId", businessAccountId)
        put("proposalId", proposalId)
    }

    /**
     * Each public decoder delegates to decode, and the model type is taken from the declared
     * return type.
     */
    fun decodeAccountList(payload: Any?): BusinessAccountList = decode(payload)
    fun decodeAccount(payload: Any?): BusinessAccount = decode(payload)
    fun decodeDetail(payload: Any?): BusinessAccountDetail = decode(payload)
    fun decodeMember(payload: Any?): BusinessAccountMember = decode(payload)
    fun decodeProposals(payload: Any?): List<BusinessAccountProposal> = decode(payload)
    fun decodeProposal(payload: Any?): BusinessAccountProposal = decode(payload)
    fun decodeSigner(payload: Any?): BusinessAccountSigner = decode(payload)
    fun decodeAddSigner(payload: Any?): AddBusinessAccountSignerResponse = decode(payload)
    fun decodeSignedIntent(payload: Any?): SignedSigningQuorumIntent = decode(payload)

    /**
     * A JsonObject is returned as is, so nothing is parsed again. Any other value is turned into
     * text and parsed: a String payload "{\"a\":1}" gives an object with key a. A payload that
     * parses to a non-object, such as [1], makes jsonObject throw IllegalArgumentException.
     */
    fun decodeQuorumApproval(p: Any?): JsonObject? =
        when (p) {
            null, is JsonNull -> null
            is JsonObject -> p
            else -> jsonConfig.parseToJsonElement(p.toString()).jsonObject
        }

    /**
     * reified is needed so decodeFromJsonElement can find the serializer for T at the call site.
     */
    private inline fun <reified T> decode(payload: Any?): T {
        // The payload round-trips through toString, so this only works when the payload's text
        // form is JSON, as it is for JsonElement values. A null payload becomes the text "null",
        // which parses to JsonNull and cannot decode into a non-nullable model.
        val element = jsonConfig.parseToJsonElement(payload.toString())
        return jsonConfig.decodeFromJsonElement<T>(element)
    }

    companion object {
        @JvmStatic
        fun configureJson(builder: JsonBuilder) {
            // Unknown keys in replies are skipped, and all decoding done by this module's decode
            // and decodeQuorumApproval depends on this setting.
            builder.ignoreUnknownKeys = true
        }

        @JvmStatic
        fun parseSignature(p: Any?): String =
            (p as? JsonObject)?.get("signature")?.jsonPrimitive?.contentOrNull
                ?: throw DynamicSDKError.InvalidResponse("Invalid response from businessAccount_resumeSigningProposal")
    }
}
