/*
 * Exposes Android KeyStore key operations as named requests on a broadcast message transport.
 * register builds one RequestChannel and one KeyStoreKeyManager, then binds each request name to
 * an argument reader and a handler body. The reader turns the raw JSON argument list into a key or
 * a pair of strings, throwing an Exception when a field is missing. The body logs a redacted
 * description and resolves the reply with a one-element JSON list. The stored context is null
 * until initialize runs, and keychain_isAvailable passes it as it stands.
 */
package com.gartatra.sdk.android.Handlers

import android.content.Context
import com.gartatra.sdk.android.core.BroadcastMessageTransport
import com.gartatra.sdk.android.core.KeyStoreKeyManager
import com.gartatra.sdk.android.core.Logger
import com.gartatra.sdk.android.core.Message
import com.gartatra.sdk.android.core.RequestChannel
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

object SetupKeychainHandler {
    /**
     * Shared by every handler that register installs; it is set only by initialize and is never
     * cleared.
     */
    private var context: Context? = null

    /**
     * Redact key to first 4 characters to avoid logging sensitive data.
     */
    private fun redactKey(key: String): String {
        // For example, "abcdefgh" becomes "abcd***", while "abcd" or "ab" becomes "****", so a key
        // of four characters or fewer shows no characters at all.
        return if (key.length <= 4) "****" else "${key.take(4)}***"
    }

    fun initialize(context: Context) {
        this.context = context
    }

    fun register(transport: BroadcastMessageTransport) {
        Logger.debug { getDescription() }
        // All seven handlers share this channel and key manager; each call to register builds a
        // fresh pair.
        val handler = RequestChannel(transport)
        val keyManager = KeyStoreKeyManager()

        // isAvailable takes no arguments
        handler.handle("keychain_isAvailable", ::parseNoArguments) { _, reply ->
            Logger.debug { describeIsAvailable(reply) }
            reply.resolve(listOf(JsonPrimitive(keyManager.isAvailable(context))))
        }

        // This inline reader repeats keyOf's checks and messages instead of calling
        // parseHasKeyArgument.
        handler.handle("keychain_hasKey", { args ->
            if (args.isEmpty()) {
                throw Exception("Missing args")
            }
            args[0].jsonObject["key"]?.jsonPrimitive?.contentOrNull ?: throw Exception("Missing 'key' argument")
        }) { key, reply ->
            Logger.debug { describeHasKey(key, reply) }
            reply.resolve(listOf(JsonPrimitive(keyManager.hasKey(key))))
        }

        handler.handle("keychain_generateKey", ::parseGenerateKeyArgument) { key, reply ->
            Logger.debug { describeGenerateKey(key, reply) }
            // The value returned by generateKeyPair goes back to the caller under "publicKey".
            val publicKey = keyManager.generateKeyPair(key)
            reply.resolve(listOf(buildJsonObject {
                put("publicKey", publicKey)
            }))
        }

        handler.handle("keychain_getPublicKey", ::parseKeyArgument) { key, reply ->
            Logger.debug { describeGetPublicKey(key, reply) }
            val publicKey = keyManager.getPublicKey(key)
            // A missing key gives a JSON null reply instead of an object, so the caller can tell
            // "no key" apart from a key.
            if (publicKey != null) {
                reply.resolve(listOf(buildJsonObject {
                    put("publicKey", publicKey)
                }))
            } else {
                reply.resolve(listOf(JsonNull))
            }
        }

        handler.handle("keychain_sign", ::parsePayloadArguments) { (key, payload), reply ->
            Logger.debug { describeSign(key, reply) }
            // The payload arrives as base64url text and is decoded to raw bytes before signing;
            // the signature is returned under "signature".
            val dataBytes = KeyStoreKeyManager.base64urlDecode(payload)
            val signature = keyManager.sign(key, dataBytes)
            reply.resolve(listOf(buildJsonObject {
                put("signature", signature)
            }))
        }

        handler.handle("keychain_removeKey", ::parseRemoveKeyArgument) { key, reply ->
            Logger.debug { describeRemoveKey(key, reply) }
            keyManager.deleteKey(key)
            // Removal sends JSON null back, since there is no value to report.
            reply.resolve(listOf(JsonNull))
        }

        handler.handle("keychain_pruneToPublicKey", ::parsePublicKeyArguments) { (key, publicKey), reply ->
            Logger.debug { describePruneToPublicKey(key, publicKey, reply) }
            // Replies with the boolean from matchesPublicKey for the stored key and the supplied
            // public key.
            reply.resolve(listOf(JsonPrimitive(keyManager.matchesPublicKey(key, publicKey))))
        }
    }

    @JvmStatic
    fun getDescription(): String =
        "[Handler] register keychain (isAvailable/hasKey/generateKey/getPublicKey/sign/removeKey/pruneToPublicKey) using Android KeyStore"

    // Argument readers: only the first argument is read, and it must be a JSON object. A JSON null
    // field counts as missing, because contentOrNull returns null for it.
    @JvmStatic
    fun parseNoArguments(args: List<JsonElement>) = Unit

    /**
     * Example: [{"key":"a1"}] gives "a1"; an empty list gives "Missing args"; [{"key":5}] gives
     * "5", because content yields a primitive's text form. A first argument that is not an object
     * makes jsonObject throw IllegalArgumentException instead.
     */
    private fun keyOf(args: List<JsonElement>): String {
        if (args.isEmpty()) {
            throw Exception("Missing args")
        }
        return args[0].jsonObject["key"]?.jsonPrimitive?.contentOrNull ?: throw Exception("Missing 'key' argument")
    }

    @JvmStatic
    fun parseHasKeyArgument(args: List<JsonElement>): String = keyOf(args)

    @JvmStatic
    fun parseGenerateKeyArgument(args: List<JsonElement>): String = keyOf(args)

    @JvmStatic
    fun parseKeyArgument(args: List<JsonElement>): String = keyOf(args)

    @JvmStatic
    fun parseRemoveKeyArgument(args: List<JsonElement>): String = keyOf(args)

    /** Both fields are required; either one missing stops the request before anything is signed. */
    @JvmStatic
    fun parsePayloadArguments(args: List<JsonElement>): Pair<String, String> {
        val key = keyOf(args)
        // keyOf runs first, so a missing key is reported before a missing payload.
        val payload = args[0].jsonObject["payload"]?.jsonPrimitive?.contentOrNull ?: throw Exception("Missing 'payload' argument")
        return Pair(key, payload)
    }

    @JvmStatic
    fun parsePublicKeyArguments(args: List<JsonElement>): Pair<String, String> {
        val key = keyOf(args)
        // As in parsePayloadArguments, the key is checked first and both values come from the same
        // first object.
        val publicKey = args[0].jsonObject["publicKey"]?.jsonPrimitive?.contentOrNull ?: throw Exception("Missing 'publicKey' argument")
        return Pair(key, publicKey)
    }

    @JvmStatic
    fun describeIsAvailable(reply: Message): String = "[Keychain] isAvailable session=${reply.messageSessionId}"

    @JvmStatic
    fun describeHasKey(key: String, reply: Message): String = "[Keychain] hasKey key=${redactKey(key)} session=${reply.messageSessionId}"

    @JvmStatic
    fun describeGenerateKey(key: String, reply: Message): String = "[Keychain] generateKey key=${redactKey(key)} session=${reply.messageSessionId}"

    @JvmStatic
    fun describeGetPublicKey(key: String, reply: Message): String = "[Keychain] getPublicKey key=${redactKey(key)} session=${reply.messageSessionId}"

    @JvmStatic
    fun describeSign(key: String, reply: Message): String = "[Keychain] sign key=${redactKey(key)} session=${reply.messageSessionId}"

    @JvmStatic
    fun describeRemoveKey(key: String, reply: Message): String = "[Keychain] removeKey key=${redactKey(key)} session=${reply.messageSessionId}"

    @JvmStatic
    fun describePruneToPublicKey(key: String, publicKey: String, reply: Message): String =
        "[Keychain] pruneToPublicKey key=${redactKey(key)} publicKey=${redactKey(publicKey)} session=${reply.messageSessionId}"
}
