/*
 * Keeps a client-side mirror of wallet state that arrives as broadcast messages over a shared
 * transport, and forwards wallet operations as named requests over the same transport. The primary
 * wallet and the user wallet list are held in two stores, each with a parser that turns raw
 * payloads into model objects and falls back to null or an empty list when parsing fails.
 * Delegated-access state lives in one state flow that three message handlers update, each
 * replacing a single field and copying the other two. Request methods build JSON argument objects,
 * send them through the request channel, and map the reply into a return value or throw an
 * invalid-response error.
 */
package com.gartatra.sdk.android.Module

import com.gartatra.sdk.android.Models.BaseWallet
import com.gartatra.sdk.android.Models.DelegatedAccessState
import com.gartatra.sdk.android.Models.DelegationWalletIdentifier
import com.gartatra.sdk.android.Models.MultichainBalanceRequest
import com.gartatra.sdk.android.Models.MultichainBalancesResponse
import com.gartatra.sdk.android.Models.Network
import com.gartatra.sdk.android.Models.WalletDelegatedStatus
import com.gartatra.sdk.android.core.BroadcastMessageTransport
import com.gartatra.sdk.android.core.DynamicSDKError
import com.gartatra.sdk.android.core.Logger
import com.gartatra.sdk.android.core.RequestChannel
import com.gartatra.sdk.android.core.Store
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

class WalletsModule(transport: BroadcastMessageTransport) {
    /**
     * Declared before the init block because Kotlin runs property initializers and init blocks in
     * textual order, and the handlers set up there read and replace this value.
     */
    private val _delegatedAccessSubject = MutableStateFlow(DelegatedAccessState())
    /**
     * The supervisor job keeps one failed child, such as a handler or the polling loop, from
     * cancelling the others. The main dispatcher runs every collector and the polling loop on the
     * main thread.
     */
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * Exposed so callers and the polling loop share one channel; the embedded and waas submodules
     * receive the same transport.
     */
    val requestChannel = RequestChannel(transport)
    val embedded: EmbeddedWalletsModule = EmbeddedWalletsModule(transport)
    val waas: WaasModule = WaasModule(transport)

    /**
     * The parser round-trips the value through its string form into a JSON object. Any failure,
     * including a payload that is not an object or a fromDict exception, yields null rather than a
     * partial wallet.
     */
    private val _primaryWalletStore = Store<BaseWallet?>(transport, "wallets__primaryChanged", null, { value ->
        try {
            val dict = Json.parseToJsonElement(value.toString()).jsonObject
            BaseWallet.fromDict(dict.entries.associate { it.key to it.value })
        } catch (e: Exception) {
            null
        }
    })

    /**
     * Runs between the primary and user-wallet store initializers. The handlers it installs only
     * touch the delegated-access flow, which is already initialized at this point.
     */
    init {
        setupDelegatedAccessHandlers(transport)
    }

    /**
     * A non-array payload or any parse exception leaves the list empty. Array items that are not
     * JSON objects are skipped, so [{…}, 5, {…}] yields two wallets.
     */
    private val _userWalletsStore = Store(transport, "wallets__userWalletsChanged", emptyList<BaseWallet>(), { value ->
        var wallets: List<BaseWallet> = emptyList()
        try {
            val jsonValue = Json.parseToJsonElement(value.toString())
            if (jsonValue is JsonArray) {
                wallets = jsonValue.mapNotNull { item ->
                    (item as? JsonObject)?.let { obj -> BaseWallet.fromDict(obj.entries.associate { it.key to it.value }) }
                }
            }
        } catch (e: Exception) { }
        wallets
    })
    val userWalletsChanges = _userWalletsStore.stream
    val primaryChanges = _primaryWalletStore.stream

    val delegatedAccessChanges: StateFlow<DelegatedAccessState> = _delegatedAccessSubject.asStateFlow()

    val primary: BaseWallet? get() = _primaryWalletStore.value

    val userWallets: List<BaseWallet> get() = _userWalletsStore.value

    val delegatedAccessState: DelegatedAccessState get() = _delegatedAccessSubject.value

    fun getDelegationStatusForWallet(walletId: String): WalletDelegatedStatus? {
        // Returns the first status whose id matches, or null when none matches or no status list
        // has arrived yet.
        return delegatedAccessState.walletsDelegatedStatus.find { it.id == walletId }
    }

    fun isWalletEligibleForDelegation(wallet: BaseWallet): Boolean {
        // Only a delegatedAccessEnabled of exactly true counts. The wallet id is converted to a
        // string so it can be compared with the string ids in the status list.
        return delegatedAccessState.delegatedAccessEnabled == true &&
            getDelegationStatusForWallet(wallet.id.toString()) != null
    }

    private var pollJob: Job? = null

    // Requests the wallets state once a second, up to 10 times, until user wallets arrive.
    fun pollWalletsState() {
        // Cancels any running loop so repeated calls never stack pollers.
        pollJob?.cancel()
        pollJob = scope.launch {
            for (i in 0 until 10) {
                // The wait comes before each request, so the first request goes out after one
                // second and the whole loop spans about ten seconds at most.
                delay(1000)
                // Stops as soon as any wallet list has been received. An empty list from the host
                // keeps the loop running.
                if (_userWalletsStore.value.isNotEmpty()) break
                try {
                    // Request failures are swallowed, so a failed attempt just moves on to the
                    // next iteration.
                    requestChannel.request<Unit>("getWalletsState")
                } catch (e: Exception) { }
            }
        }
    }

    @Deprecated("Use waas.delegation (DelegationModule)")
    suspend fun getWalletsDelegatedStatus(): List<WalletDelegatedStatus> =
        requestChannel.request("getWalletsDelegatedStatus", emptyList()) { value ->
            if (value is List<*>) {
                // Keeps only items that are maps; other items are dropped. A reply that is not a
                // list yields an empty list rather than an error.
                value.mapNotNull { item ->
                    @Suppress("UNCHECKED_CAST")
                    (item as? Map<String, Any>)?.let { WalletDelegatedStatus.fromDict(it) }
                }
            } else {
                emptyList()
            }
        }

    @Deprecated("Use waas.delegation (DelegationModule)")
    suspend fun delegateKeyShares(wallets: List<DelegationWalletIdentifier>? = null) {
        // A null argument sends an empty object {}, while an empty list sends {"wallets":[]}. The
        // host therefore sees two different requests.
        val args = if (wallets != null) {
            buildJsonObject { put("wallets", JsonArray(wallets.map { JsonObject(it.toDict()) })) }
        } else {
            JsonObject(emptyMap())
        }
        requestChannel.request<Unit>("delegateKeyShares", listOf(args))
    }

    @Deprecated("Use waas.delegation (DelegationModule)")
    suspend fun revokeDelegation(wallets: List<DelegationWalletIdentifier>) {
        // Unlike delegateKeyShares, the wallets key is always present here.
        val args = buildJsonObject { put("wallets", JsonArray(wallets.map { JsonObject(it.toDict()) })) }
        requestChannel.request<Unit>("revokeDelegation", listOf(args))
    }

    @Deprecated("Use waas.delegation (DelegationModule)")
    suspend fun initDelegationProcess(walletIds: List<String>? = null) {
        // Same null-versus-list distinction as delegateKeyShares: null sends {} and a list sends
        // {"walletIds":[…]}.
        val args = if (walletIds != null) {
            buildJsonObject { put("walletIds", JsonArray(walletIds.map { JsonPrimitive(it) })) }
        } else {
            JsonObject(emptyMap())
        }
        requestChannel.request<Unit>("initDelegationProcess", listOf(args))
    }

    @Deprecated("Use waas.delegation (DelegationModule)")
    suspend fun shouldPromptWalletDelegation(): Boolean =
        requestChannel.request("shouldPromptWalletDelegation", emptyList()) { value ->
            (value as JsonPrimitive).content.toBoolean()
        }

    @Deprecated("Use waas.delegation (DelegationModule)")
    suspend fun dismissDelegationPrompt(walletId: String? = null) {
        // A null walletId sends an empty object instead of a walletId key.
        val args = if (walletId != null) buildJsonObject { put("walletId", walletId) } else JsonObject(emptyMap())
        requestChannel.request<Unit>("dismissDelegationPrompt", listOf(args))
    }

    @Deprecated("Use waas.delegation (DelegationModule)")
    suspend fun denyWalletDelegation(walletId: String) {
        val args = buildJsonObject { put("walletId", walletId) }
        requestChannel.request<Unit>("denyWalletDelegation", listOf(args))
    }

    @Deprecated("Use waas.delegation (DelegationModule)")
    suspend fun clearDelegationSessionState() {
        requestChannel.request<Unit>("clearDelegationSessionState", emptyList())
    }

    suspend fun switchNetwork(wallet: BaseWallet, network: Network) {
        requestChannel.request<Unit>("switchNetwork", listOf(buildJsonObject {
            put("wallet", JsonObject(wallet.toDict()))
            // A numeric-looking primitive is sent as a number: 137 or "137" both become chainId
            // 137, because intOrNull parses the content. A name such as "mainnet" stays a string,
            // and any non-primitive network value is sent as its JSON text.
            when (val v = network.value) {
                is JsonPrimitive -> {
                    val intVal = v.intOrNull
                    if (intVal != null) put("chainId", intVal)
                    else put("chainId", v.content)
                }
                else -> put("chainId", v.toString())
            }
        }))
    }

    /**
     * The reply is re-parsed from its string form. A missing balance key throws InvalidResponse,
     * while a balance present as a non-primitive makes jsonPrimitive throw instead.
     */
    suspend fun getBalance(wallet: BaseWallet): String =
        requestChannel.request("getBalance", listOf(buildJsonObject { put("wallet", JsonObject(wallet.toDict())) })) { value ->
            Json.parseToJsonElement(value.toString()).jsonObject["balance"]?.jsonPrimitive?.content
                ?: throw DynamicSDKError.InvalidResponse("Missing balance in response")
        }

    /**
     * The network element is wrapped as-is, so it may be a number, a string or another JSON shape.
     */
    suspend fun getNetwork(wallet: BaseWallet): Network =
        requestChannel.request("getNetwork", listOf(buildJsonObject { put("wallet", JsonObject(wallet.toDict())) })) { value ->
            val raw = Json.parseToJsonElement(value.toString()).jsonObject["network"]
                ?: throw DynamicSDKError.InvalidResponse("Missing network in response")
            Network(raw)
        }

    /**
     * The raw reply value goes straight to the model's fromDict with no re-parsing here.
     */
    suspend fun getMultichainBalances(request: MultichainBalanceRequest): MultichainBalancesResponse =
        requestChannel.request("getMultichainBalances", listOf(buildJsonObject { put("balanceRequest", JsonObject(request.toDict())) })) { value ->
            MultichainBalancesResponse.fromDict(value)
        }

    /**
     * Sends only the id. The new primary wallet reaches callers later through the primaryChanged
     * store stream, not through a return value.
     */
    suspend fun setPrimary(walletId: String) {
        requestChannel.request<Unit>("setPrimary", listOf(buildJsonObject { put("walletId", walletId) }))
    }

    /**
     * The wallet and the message travel in a single argument object, and the signature is read
     * from the signedMessage key.
     */
    suspend fun signMessage(wallet: BaseWallet, message: String): String =
        requestChannel.request("signMessage", listOf(buildJsonObject { put("wallet", JsonObject(wallet.toDict())); put("message", message) })) { value ->
            Json.parseToJsonElement(value.toString()).jsonObject["signedMessage"]?.jsonPrimitive?.content
                ?: throw DynamicSDKError.InvalidResponse("Missing signedMessage in response")
        }

    suspend fun signRawMessage(
        chainName: String,
        accountAddress: String,
        message: String,
        password: String? = null
    ): String {
        // The password key is added only when a password is given; a null password omits the key
        // entirely.
        val args = buildJsonObject {
            put("accountAddress", accountAddress)
            put("message", message)
            password?.let { put("password", it) }
        }
        // The chain name is sent as a separate first argument, ahead of the argument object.
        return requestChannel.request("waas_signRawMessage", listOf(JsonPrimitive(chainName), args)) { value ->
            when (value) {
                is JsonNull -> throw DynamicSDKError.Custom("Invalid response from signRawMessage")
                is JsonElement -> value.jsonPrimitive.content
                is String -> value
                // JsonNull is listed before JsonElement because JsonNull is itself a JsonElement.
                // Reversing the order would turn a null reply into the text "null" instead of an
                // error.
                null -> throw DynamicSDKError.Custom("Invalid response from signRawMessage")
                else -> value.toString()
            }
        }
    }

    private fun setupDelegatedAccessHandlers(transport: BroadcastMessageTransport) {
        // Each of the three handlers acks the message before parsing, so the ack is sent even when
        // the payload is missing or invalid.
        transport.observable
            .filter { it.type == "delegatedAccess__delegatedAccessEnabledChanged" }
            .onEach { message ->
                transport.add(message.ack())
                // A message with no arguments is acked and otherwise ignored.
                val value = message.args?.firstOrNull()
                if (value != null) {
                    try {
                        // A non-primitive value becomes false. toBoolean accepts only "true"
                        // ignoring case, so "TRUE" gives true while "1" gives false.
                        val enabled = (value as? JsonPrimitive)?.content?.toBoolean() ?: false
                        val current = _delegatedAccessSubject.value
                        // A new state object is built rather than mutating the current one, so
                        // subscribers see a change. The other two fields are copied from the
                        // current value.
                        _delegatedAccessSubject.value = DelegatedAccessState(
                            delegatedAccessEnabled = enabled,
                            requiresDelegation = current.requiresDelegation,
                            walletsDelegatedStatus = current.walletsDelegatedStatus
                        )
                    } catch (e: Exception) {
                        Logger.error { describeDelegatedAccessError(e) }
                    }
                }
            }
            .launchIn(scope)

        transport.observable
            .filter { it.type == "delegatedAccess__requiresDelegationChanged" }
            .onEach { message ->
                transport.add(message.ack())
                val value = message.args?.firstOrNull()
                if (value != null) {
                    try {
                        // Same boolean rule as the enabled handler: "true" in any case gives true,
                        // and any other content or a non-primitive gives false.
                        val requires = (value as? JsonPrimitive)?.content?.toBoolean() ?: false
                        val current = _delegatedAccessSubject.value
                        _delegatedAccessSubject.value = DelegatedAccessState(
                            delegatedAccessEnabled = current.delegatedAccessEnabled,
                            requiresDelegation = requires,
                            walletsDelegatedStatus = current.walletsDelegatedStatus
                        )
                    } catch (e: Exception) {
                        Logger.error { describeRequiresDelegationError(e) }
                    }
                }
            }
            .launchIn(scope)

        transport.observable
            .filter { it.type == "delegatedAccess__walletsDelegatedStatusChanged" }
            .onEach { message ->
                transport.add(message.ack())
                val value = message.args?.firstOrNull()
                if (value != null) {
                    try {
                        // The value is re-parsed from its string form. If it is not an array, the
                        // state is left unchanged rather than cleared.
                        val jsonValue = Json.parseToJsonElement(value.toString())
                        if (jsonValue is JsonArray) {
                            // Non-object items are dropped, and the resulting list replaces the
                            // previous statuses entirely rather than merging with them.
                            val statuses = jsonValue.mapNotNull { item ->
                                (item as? JsonObject)?.let { obj ->
                                    WalletDelegatedStatus.fromDict(obj.entries.associate { it.key to it.value })
                                }
                            }
                            val current = _delegatedAccessSubject.value
                            _delegatedAccessSubject.value = DelegatedAccessState(
                                delegatedAccessEnabled = current.delegatedAccessEnabled,
                                requiresDelegation = current.requiresDelegation,
                                walletsDelegatedStatus = statuses
                            )
                        }
                    } catch (e: Exception) {
                        Logger.error { describeDelegatedStatusError(e) }
                    }
                }
            }
            .launchIn(scope)
    }

    /**
     * These log messages include the exception's string form. They are static so the handler
     * lambdas can call them directly.
     */
    companion object {
        @JvmStatic
        fun describeDelegatedAccessError(e: Exception): String = "[WalletsModule] Failed to parse delegatedAccessEnabled: $e"

        @JvmStatic
        fun describeRequiresDelegationError(e: Exception): String = "[WalletsModule] Failed to parse requiresDelegation: $e"

        @JvmStatic
        fun describeDelegatedStatusError(e: Exception): String = "[WalletsModule] Failed to parse walletsDelegatedStatus: $e"
    }
}
