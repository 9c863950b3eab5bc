/*
 * Turns policy operations into named requests sent over a broadcast transport, and decodes each
 * reply into a policy model. Every public method is a suspend call that builds one JSON value and
 * passes it as the only element of the argument list to RequestChannel.request. Each call uses a
 * method name starting with "policy_" and a decode helper that turns the raw reply into the return
 * type. Optional parameters are added to the argument map only when they are non-null, so the key
 * is left out rather than sent as JSON null. Arguments are encoded with the default Json instance,
 * while replies are decoded with jsonConfig.
 */
package com.gartatra.sdk.android.Module

import com.gartatra.sdk.android.Models.DesugaredPolicyRules
import com.gartatra.sdk.android.Models.PolicyApprovalRequirement
import com.gartatra.sdk.android.Models.PolicyLayerResponse
import com.gartatra.sdk.android.Models.PolicyResponse
import com.gartatra.sdk.android.Models.PolicyRule
import com.gartatra.sdk.android.Models.PolicyRuleInput
import com.gartatra.sdk.android.Models.PolicyRuleKind
import com.gartatra.sdk.android.Models.PolicyRules
import com.gartatra.sdk.android.Models.PolicyScope
import com.gartatra.sdk.android.Models.WaasChain
import com.gartatra.sdk.android.core.BroadcastMessageTransport
import com.gartatra.sdk.android.core.RequestChannel
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement

class PoliciesModule(transport: BroadcastMessageTransport) {
    /**
     * One channel is created per module instance, wrapping the transport passed to the
     * constructor, and every request below goes through it.
     */
    private val requestChannel = RequestChannel(transport)
    /**
     * Only decoding uses this instance. Changing configureJson therefore affects how replies are
     * read, but not how arguments are encoded, because encoding calls the default Json object
     * directly.
     */
    private val jsonConfig: Json = Json { configureJson(this) }

    // Re-parses the raw response through its string form before decoding it.
    private inline fun <reified T> decode(raw: Any?): T {
        // Any raw value is turned into text first. A null raw becomes the text "null", which
        // parses to JsonNull and is then decoded as T. A non-nullable model type such as
        // PolicyRule rejects it with a serialization exception.
        val element = jsonConfig.parseToJsonElement(raw.toString())
        return jsonConfig.decodeFromJsonElement<T>(element)
    }

    fun decodeRule(raw: Any?): PolicyRule = decode(raw)
    /**
     * The early check keeps null and JsonNull replies away from the parser. The nullable type
     * argument also lets any other reply whose text parses to JSON null decode to null instead of
     * failing.
     */
    fun decodeOptionalRule(raw: Any?): PolicyRule? = if (raw == null || raw is JsonNull) null else decode<PolicyRule?>(raw)
    fun decodeLayer(raw: Any?): PolicyLayerResponse = decode(raw)
    fun decodeDesugaredRules(raw: Any?): DesugaredPolicyRules = decode(raw)
    fun decodeRules(raw: Any?): List<PolicyRule> = decode(raw)
    fun decodePolicy(raw: Any?): PolicyResponse = decode(raw)

    /**
     * For example, listOf(1, 137) becomes the array [1,137]. An empty list is still sent as [],
     * while a null list in the callers below leaves the chainIds key out entirely.
     */
    private fun encodeChainIds(chainIds: List<Int>): JsonArray = JsonArray(chainIds.map { JsonPrimitive(it) } )

    suspend fun buildAllowRule(input: PolicyRuleInput): PolicyRule {
        // The input is encoded as it is and sent as the sole argument, without being wrapped in an
        // outer object with a named key, unlike most calls here.
        return requestChannel.request("policy_buildAllowRule", listOf(Json.encodeToJsonElement(input)), { decodeRule(it) })
    }

    suspend fun buildApprovalRequirementsRule(approvalRequirements: List<PolicyApprovalRequirement>, chain: WaasChain, chainIds: List<Int>? = null, name: String? = null): PolicyRule? {
        val fields = mutableMapOf<String, JsonElement>()
        fields["approvalRequirements"] = Json.encodeToJsonElement(approvalRequirements)
        fields["chain"] = Json.encodeToJsonElement(chain)
        // Here chainIds and name are optional keys, while approvalRequirements and chain are
        // always present in the argument object.
        chainIds?.let { fields["chainIds"] = encodeChainIds(it) }
        name?.let { fields["name"] = JsonPrimitive(it) }
        // A missing or JSON null response yields no rule.
        return requestChannel.request("policy_buildApprovalRequirementsRule", listOf(JsonObject(fields)), { decodeOptionalRule(it) })
    }

    suspend fun buildDenyRule(input: PolicyRuleInput): PolicyRule {
        // This call mirrors buildAllowRule: it takes the same input shape and uses the same reply
        // decoder, but under a different request name.
        return requestChannel.request("policy_buildDenyRule", listOf(Json.encodeToJsonElement(input)), { decodeRule(it) })
    }

    /**
     * The chain, rules and scope values are always sent. Rules go as a whole PolicyRules value,
     * and the reply is read as the resulting layer.
     */
    suspend fun create(chain: WaasChain, rules: PolicyRules, scope: PolicyScope, chainIds: List<Int>? = null): PolicyLayerResponse {
        val fields = mutableMapOf<String, JsonElement>()
        fields["chain"] = Json.encodeToJsonElement(chain)
        fields["rules"] = Json.encodeToJsonElement(rules)
        fields["scope"] = Json.encodeToJsonElement(scope)
        chainIds?.let { fields["chainIds"] = encodeChainIds(it) }
        return requestChannel.request("policy_create", listOf(JsonObject(fields)), { decodeLayer(it) })
    }

    suspend fun desugarRules(entries: List<JsonElement>): DesugaredPolicyRules {
        // The entries are forwarded unchanged inside an array under the "entries" key, with no
        // validation of their shape. An empty list is sent as [].
        return requestChannel.request("policy_desugarRules", listOf(JsonObject(mapOf("entries" to JsonArray(entries)))), { decodeDesugaredRules(it) })
    }

    suspend fun expandRules(chain: WaasChain, rules: PolicyRules, chainIds: List<Int>? = null): List<PolicyRule> {
        val fields = mutableMapOf<String, JsonElement>()
        fields["chain"] = Json.encodeToJsonElement(chain)
        fields["rules"] = Json.encodeToJsonElement(rules)
        chainIds?.let { fields["chainIds"] = encodeChainIds(it) }
        // The reply must be a JSON array of rules, because decodeRules reads it as
        // List<PolicyRule>.
        return requestChannel.request("policy_expandRules", listOf(JsonObject(fields)), { decodeRules(it) })
    }

    suspend fun get(chain: WaasChain, scope: PolicyScope, chainIds: List<Int>? = null): PolicyResponse {
        val fields = mutableMapOf<String, JsonElement>()
        fields["chain"] = Json.encodeToJsonElement(chain)
        fields["scope"] = Json.encodeToJsonElement(scope)
        chainIds?.let { fields["chainIds"] = encodeChainIds(it) }
        // This is the only call decoded with decodePolicy, so its reply has the PolicyResponse
        // shape rather than a single layer.
        return requestChannel.request("policy_get", listOf(JsonObject(fields)), { decodePolicy(it) })
    }

    suspend fun getAccountLayer(businessAccountId: String): PolicyLayerResponse {
        return requestChannel.request("policy_getAccountLayer", listOf(JsonObject(mapOf("businessAccountId" to JsonPrimitive(businessAccountId)))), { decodeLayer(it) })
    }

    /**
     * The shareSetId key is sent only when it is given. The same optional key appears in
     * removeSignerRule and upsertSignerRule.
     */
    suspend fun getSignerLayer(walletId: String, shareSetId: String? = null): PolicyLayerResponse {
        val fields = mutableMapOf<String, JsonElement>()
        fields["walletId"] = JsonPrimitive(walletId)
        shareSetId?.let { fields["shareSetId"] = JsonPrimitive(it) }
        return requestChannel.request("policy_getSignerLayer", listOf(JsonObject(fields)), { decodeLayer(it) })
    }

    suspend fun getWalletLayer(walletId: String): PolicyLayerResponse {
        return requestChannel.request("policy_getWalletLayer", listOf(JsonObject(mapOf("walletId" to JsonPrimitive(walletId)))), { decodeLayer(it) })
    }

    suspend fun removeAccountRule(businessAccountId: String, ruleId: String): PolicyLayerResponse {
        return requestChannel.request("policy_removeAccountRule", listOf(JsonObject(mapOf("businessAccountId" to JsonPrimitive(businessAccountId), "ruleId" to JsonPrimitive(ruleId)))), { decodeLayer(it) })
    }

    /**
     * Unlike create, this call takes rule kinds instead of full rules, so it identifies rules to
     * remove without needing their bodies.
     */
    suspend fun removeRules(chain: WaasChain, rules: List<PolicyRuleKind>, scope: PolicyScope, chainIds: List<Int>? = null): PolicyLayerResponse {
        val fields = mutableMapOf<String, JsonElement>()
        fields["chain"] = Json.encodeToJsonElement(chain)
        fields["rules"] = Json.encodeToJsonElement(rules)
        fields["scope"] = Json.encodeToJsonElement(scope)
        chainIds?.let { fields["chainIds"] = encodeChainIds(it) }
        return requestChannel.request("policy_removeRules", listOf(JsonObject(fields)), { decodeLayer(it) })
    }

    suspend fun removeSignerRule(walletId: String, ruleId: String, shareSetId: String? = null): PolicyLayerResponse {
        val fields = mutableMapOf<String, JsonElement>()
        fields["walletId"] = JsonPrimitive(walletId)
        fields["ruleId"] = JsonPrimitive(ruleId)
        shareSetId?.let { fields["shareSetId"] = JsonPrimitive(it) }
        return requestChannel.request("policy_removeSignerRule", listOf(JsonObject(fields)), { decodeLayer(it) })
    }

    suspend fun removeWalletRule(walletId: String, ruleId: String): PolicyLayerResponse {
        return requestChannel.request("policy_removeWalletRule", listOf(JsonObject(mapOf("walletId" to JsonPrimitive(walletId), "ruleId" to JsonPrimitive(ruleId)))), { decodeLayer(it) })
    }

    suspend fun upsertAccountRule(businessAccountId: String, rule: PolicyRule): PolicyLayerResponse {
        // The whole rule is encoded, including its fields, rather than just an identifier. The
        // reply gives the account layer after the change.
        return requestChannel.request("policy_upsertAccountRule", listOf(JsonObject(mapOf("businessAccountId" to JsonPrimitive(businessAccountId), "rule" to Json.encodeToJsonElement(rule)))), { decodeLayer(it) })
    }

    suspend fun upsertSignerRule(walletId: String, rule: PolicyRule, shareSetId: String? = null): PolicyLayerResponse {
        val fields = mutableMapOf<String, JsonElement>()
        fields["walletId"] = JsonPrimitive(walletId)
        fields["rule"] = Json.encodeToJsonElement(rule)
        shareSetId?.let { fields["shareSetId"] = JsonPrimitive(it) }
        return requestChannel.request("policy_upsertSignerRule", listOf(JsonObject(fields)), { decodeLayer(it) })
    }

    suspend fun upsertWalletRule(walletId: String, rule: PolicyRule): PolicyLayerResponse {
        return requestChannel.request("policy_upsertWalletRule", listOf(JsonObject(mapOf("walletId" to JsonPrimitive(walletId), "rule" to Json.encodeToJsonElement(rule)))), { decodeLayer(it) })
    }

    /**
     * Because of JvmStatic, Java callers can pass their own JsonBuilder to configureJson as a
     * static method. That builder is changed in place.
     */
    companion object {
        /** Reply fields unknown to the models are skipped. */
        @JvmStatic
        fun configureJson(builder: JsonBuilder) {
            builder.ignoreUnknownKeys = true
        }
    }
}
