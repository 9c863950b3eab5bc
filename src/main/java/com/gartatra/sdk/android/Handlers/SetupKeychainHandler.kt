package com.gartatra.sdk.android.Handlers

import android.content.Context
import com.gartatra.sdk.android.core.BroadcastMessageTransport
import com.gartatra.sdk.android.core.KeyStoreKeyManager
import com.gartatra.sdk.android.core.Logger
import com.gartatra.sdk.android.core.RequestChannel
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

object SetupKeychainHandler {
    private var context: Context? = null

    /**
     * Redact key to first 4 characters to avoid logging sensitive data.
     */
    private fun redactKey(key: String): String {
        // Keeps at most the first 4 characters, so a key of 4 or fewer is fully masked. For
        // example, "abcdef" logs as "abcd***" and "abc" logs as "****".
        return if (key.length <= 4) "****" else "${key.take(4)}***"
    }

    fun initialize(context: Context) {
        this.context = context
    }

    fun register(transport: BroadcastMessageTransport) {
        Logger.debug { "[Handler] register keychain (isAvailable/hasKey/generateKey/getPublicKey/sign/removeKey/pruneToPublicKey) using Android KeyStore" }
        val handler = RequestChannel(transport)
        // All the handlers registered below share this one key manager.
        val keyManager = KeyStoreKeyManager()

        // isAvailable takes no arguments
        handler.handle("keychain_isAvailable", { _ -> }) { _, reply ->
            Logger.debug { "[Keychain] isAvailable session=${reply.messageSessionId}" }
            // context stays null until initialize is called, and it is passed on as is.
            reply.resolve(listOf(JsonPrimitive(keyManager.isAvailable(context))))
        }

        handler.handle("keychain_hasKey", { args ->
            if (args.isEmpty()) {
                throw Exception("Missing args")
            }
            // Only the first argument is read, and it must be a JSON object. A JSON null "key"
            // counts as missing, because contentOrNull returns null for it. A throw here happens
            // before the reply block runs.
            args[0].jsonObject["key"]?.jsonPrimitive?.contentOrNull ?: throw Exception("Missing 'key' argument")
        }) { key, reply ->
            Logger.debug { "[Keychain] hasKey key=${redactKey(key)} session=${reply.messageSessionId}" }
            reply.resolve(listOf(JsonPrimitive(keyManager.hasKey(key))))
        }

        handler.handle("keychain_generateKey", { args ->
            if (args.isEmpty()) {
                throw Exception("Missing args")
            }
            args[0].jsonObject["key"]?.jsonPrimitive?.contentOrNull ?: throw Exception("Missing 'key' argument")
        }) { key, reply ->
            Logger.debug { "[Keychain] generateKey key=${redactKey(key)} session=${reply.messageSessionId}" }
            val publicKey = keyManager.generateKeyPair(key)
            reply.resolve(listOf(buildJsonObject {
                put("publicKey", publicKey)
            }))
        }

        handler.handle("keychain_getPublicKey", { args ->
            if (args.isEmpty()) {
                throw Exception("Missing args")
            }
            args[0].jsonObject["key"]?.jsonPrimitive?.contentOrNull ?: throw Exception("Missing 'key' argument")
        }) { key, reply ->
            Logger.debug { "[Keychain] getPublicKey key=${redactKey(key)} session=${reply.messageSessionId}" }
            val publicKey = keyManager.getPublicKey(key)
            if (publicKey != null) {
                reply.resolve(listOf(buildJsonObject {
                    put("publicKey", publicKey)
                }))
            } else {
                // An absent key resolves to JSON null rather than an error, so callers can tell
                // "no key" apart from a failure.
                reply.resolve(listOf(JsonNull))
            }
        }

        handler.handle("keychain_sign", { args ->
            if (args.isEmpty()) {
                throw Exception("Missing args")
            }
            val arguments = args[0].jsonObject
            val key = arguments["key"]?.jsonPrimitive?.contentOrNull ?: throw Exception("Missing 'key' argument")
            // Both fields are required. Either one missing stops the request before anything is
            // signed.
            val payload = arguments["payload"]?.jsonPrimitive?.contentOrNull ?: throw Exception("Missing 'payload' argument")
            Pair(key, payload)
        }) { (key, payload), reply ->
            Logger.debug { "[Keychain] sign key=${redactKey(key)} session=${reply.messageSessionId}" }
            // The payload arrives as base64url text and is decoded first, so the signature covers
            // the decoded bytes, not the string.
            val dataBytes = KeyStoreKeyManager.base64urlDecode(payload)
            val signature = keyManager.sign(key, dataBytes)
            reply.resolve(listOf(buildJsonObject {
                put("signature", signature)
            }))
        }

        handler.handle("keychain_removeKey", { args ->
            if (args.isEmpty()) {
                throw Exception("Missing args")
            }
            args[0].jsonObject["key"]?.jsonPrimitive?.contentOrNull ?: throw Exception("Missing 'key' argument")
        }) { key, reply ->
            Logger.debug { "[Keychain] removeKey key=${redactKey(key)} session=${reply.messageSessionId}" }
            keyManager.deleteKey(key)
            reply.resolve(listOf(JsonNull))
        }

        handler.handle("keychain_pruneToPublicKey", { args ->
            if (args.isEmpty()) {
                throw Exception("Missing args")
            }
            val arguments = args[0].jsonObject
            val key = arguments["key"]?.jsonPrimitive?.contentOrNull ?: throw Exception("Missing 'key' argument")
            val publicKey = arguments["publicKey"]?.jsonPrimitive?.contentOrNull ?: throw Exception("Missing 'publicKey' argument")
            Pair(key, publicKey)
        }) { (key, publicKey), reply ->
            Logger.debug { "[Keychain] pruneToPublicKey key=${redactKey(key)} publicKey=${redactKey(publicKey)} session=${reply.messageSessionId}" }
            // The reply is only the boolean from matchesPublicKey. This handler removes nothing
            // itself.
            reply.resolve(listOf(JsonPrimitive(keyManager.matchesPublicKey(key, publicKey))))
        }
    }
}
