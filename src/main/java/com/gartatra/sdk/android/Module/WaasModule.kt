package com.gartatra.sdk.android.Module

import com.gartatra.sdk.android.Models.BaseWallet
import com.gartatra.sdk.android.Models.ThresholdSignatureScheme
import com.gartatra.sdk.android.Models.WaasChain
import com.gartatra.sdk.android.Models.WalletRecoveryState
import com.gartatra.sdk.android.core.BroadcastMessageTransport
import com.gartatra.sdk.android.core.DynamicSDKError
import com.gartatra.sdk.android.core.RequestChannel
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

/**
 * Entry point for WaaS (Wallet-as-a-Service) and its delegation surface.
 *
 * - Password, recovery and wallet-lifecycle operations live on the
 *   [WaasModule] class itself.
 * - Delegation operations live on [DelegationModule], accessible via the
 *   [delegation] property.
 */
class WaasModule internal constructor(transport: BroadcastMessageTransport) {

    /**
     * This channel and the delegation module are built on the same transport instance.
     */
    private val requestChannel = RequestChannel(transport)

    /** Delegation operations. */
    val delegation: DelegationModule = DelegationModule(transport)

    // ---- Recovery & Auth ----

    /**
     * Creates offline shares for a self-custodied wallet.
     *
     * @param wallet The wallet to create offline recovery shares for.
     * @param password The password to use for the recovery shares.
     * @param cloudProviderAccessToken The cloud provider access token to use for the recovery shares.
     * @param mfaToken The MFA token to use for the recovery shares.
     * @param recoveryEncryptionPublicKey The recovery encryption public key to use for the recovery shares.
     */
    @Throws(DynamicSDKError.InvalidResponse::class)
    suspend fun createOfflineRecoveryShares(
        wallet: BaseWallet,
        password: String? = null,
        cloudProviderAccessToken: String? = null,
        mfaToken: String? = null,
        recoveryEncryptionPublicKey: String? = null
    ) {
        // A wallet without an ID fails here, before any request is sent, so the transport never
        // sees a null first argument.
        val walletId = wallet.id
            ?: throw DynamicSDKError.InvalidResponse("Wallet ID is required for createOfflineRecoveryShares")

        val encodeParams = buildJsonObject {
            put("accountAddress", wallet.address)
            // Optional values are added only when non-null, so absent ones are omitted from the
            // params object instead of being sent as null.
            password?.let { put("password", it) }
            cloudProviderAccessToken?.let { put("cloudProviderAccessToken", it) }
            mfaToken?.let { put("mfaToken", it) }
            recoveryEncryptionPublicKey?.let { put("recoveryEncryptionPublicKey", it) }
        }

        // The result is typed Any? and discarded; the call only surfaces failures raised by the
        // request channel.
        requestChannel.request<Any?>(
            "waas_createOfflineRecoveryShares",
            listOf(JsonPrimitive(walletId), encodeParams),
        )
    }

    /**
     * Gets the wallet recovery state.
     *
     * @param wallet The wallet to get recovery state for.
     * @return The recovery state parsed from the response.
     */
    @Throws(DynamicSDKError.InvalidResponse::class)
    suspend fun getWalletRecoveryState(wallet: BaseWallet): WalletRecoveryState {
        val walletId = wallet.id
            ?: throw DynamicSDKError.InvalidResponse("Wallet ID is required for getWalletRecoveryState")

        val encodeParams = buildJsonObject {
            put("accountAddress", wallet.address)
        }

        return requestChannel.request(
            "waas_getWalletRecoveryState",
            listOf(JsonPrimitive(walletId), encodeParams),
            ::parseRecoveryState,
        )
    }

    /**
     * Imports a private key to create a new wallet.
     *
     * @param chain The chain for the account
     * @param privateKey The private key to import
     * @param thresholdSignatureScheme Optional signature scheme for MPC
     * @param publicAddressCheck Optional address to check against
     * @param addressType Optional address format
     * @param password Optional password to protect the wallet
     * @param legacyWalletId Optional legacy wallet ID
     * @param isRawScalarImport Optional flag to import the key as a raw scalar
     */
    suspend fun importPrivateKey(
        chain: WaasChain,
        privateKey: String,
        thresholdSignatureScheme: ThresholdSignatureScheme? = null,
        publicAddressCheck: String? = null,
        addressType: String? = null,
        password: String? = null,
        legacyWalletId: String? = null,
        isRawScalarImport: Boolean? = null
    ) {
        val params = buildJsonObject {
            put("chain", chain.value)
            put("privateKey", privateKey)
            // The scheme is sent as its value string, not as the enum name.
            thresholdSignatureScheme?.let { put("thresholdSignatureScheme", it.value) }
            publicAddressCheck?.let { put("publicAddressCheck", it) }
            addressType?.let { put("addressType", it) }
            password?.let { put("password", it) }
            legacyWalletId?.let { put("legacyWalletId", it) }
            // The Boolean overload of put writes a JSON boolean, not the string "true" or "false".
            isRawScalarImport?.let { put("isRawScalarImport", it) }
        }

        // No wallet exists yet, so JsonNull fills the first positional slot to keep the [walletId,
        // params] argument shape the other WaaS calls use.
        requestChannel.request<Any?>(
            "waas_importPrivateKey",
            listOf(JsonNull, params),
        )
    }

    /**
     * Locks a wallet.
     *
     * @param accountAddress The account address of the wallet to lock.
     */
    suspend fun lockWallet(accountAddress: String) {
        // An empty object still fills the second slot, so the arguments stay two positional
        // values; the first slot carries the account address, not a wallet ID.
        val encodeParams = buildJsonObject {}
        requestChannel.request<Any?>(
            "waas_lockWallet",
            listOf(JsonPrimitive(accountAddress), encodeParams),
        )
    }

    /**
     * Locks all wallets.
     */
    suspend fun lockWallets() {
        // This call takes a single JsonNull argument because it targets every wallet, not one.
        requestChannel.request<Any?>("waas_lockWallets", listOf(JsonNull))
    }

    /**
     * Sets a password for a wallet.
     *
     * @param wallet The wallet to set a password for.
     * @param newPassword The new password to set.
     */
    @Throws(DynamicSDKError.InvalidResponse::class)
    suspend fun setPassword(wallet: BaseWallet, newPassword: String) {
        val walletId = wallet.id
            ?: throw DynamicSDKError.InvalidResponse("Wallet ID is required for setPassword")

        val encodeParams = buildJsonObject {
            put("accountAddress", wallet.address)
            put("newPassword", newPassword)
        }

        requestChannel.request<Any?>(
            "waas_setPassword",
            listOf(JsonPrimitive(walletId), encodeParams),
        )
    }

    /**
     * Unlocks a wallet.
     *
     * @param wallet The wallet to unlock.
     * @param password The password to use to unlock the wallet.
     */
    @Throws(DynamicSDKError.InvalidResponse::class)
    suspend fun unlockWallet(wallet: BaseWallet, password: String? = null) {
        val walletId = wallet.id
            ?: throw DynamicSDKError.InvalidResponse("Wallet ID is required for unlockWallet")

        val encodeParams = buildJsonObject {
            put("accountAddress", wallet.address)
            password?.let { put("password", it) }
        }

        requestChannel.request<Any?>(
            "waas_unlockWallet",
            listOf(JsonPrimitive(walletId), encodeParams),
        )
    }

    /**
     * Updates the password for a wallet.
     *
     * @param wallet The wallet to update the password for.
     * @param existingPassword The existing password.
     * @param newPassword The new password to set.
     */
    @Throws(DynamicSDKError.InvalidResponse::class)
    suspend fun updatePassword(wallet: BaseWallet, existingPassword: String?, newPassword: String?) {
        val walletId = wallet.id
            ?: throw DynamicSDKError.InvalidResponse("Wallet ID is required for updatePassword")

        val encodeParams = buildJsonObject {
            put("accountAddress", wallet.address)
            // Unlike the optional fields elsewhere, both password keys are always sent: the
            // String? overload of put writes JsonNull for a null argument instead of omitting the
            // key.
            put("existingPassword", existingPassword)
            put("newPassword", newPassword)
        }

        requestChannel.request<Any?>(
            "waas_updatePassword",
            listOf(JsonPrimitive(walletId), encodeParams),
        )
    }

    companion object {
        @JvmStatic
        fun parseRecoveryState(value: Any?): WalletRecoveryState {
            // The response is parsed as a JSON object whose members are handed to WalletRecoveryState
            val json = Json.parseToJsonElement(value.toString())
            // fromDict returning null is turned into InvalidResponse, so callers never receive a
            // null recovery state.
            return WalletRecoveryState.fromDict(json.jsonObject.entries.associate { it.key to it.value })
                ?: throw DynamicSDKError.InvalidResponse("Invalid response from getWalletRecoveryState")
        }
    }
}
