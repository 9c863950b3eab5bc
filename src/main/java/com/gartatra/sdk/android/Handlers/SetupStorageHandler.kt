/*
 * Serves the getItem, setItem and deleteItem requests that arrive on the message transport by
 * reading, writing or removing string values in one of three DataStore preference files picked by
 * the request's source. initialize must run first: it stores the Context that every operation
 * needs and builds the Tink AEAD primitive that secureStorage values pass through. Each request
 * goes from the RequestChannel parser to a handler, then to getValue, setValue or deleteValue,
 * which block with runBlocking until DataStore finishes. Both fields are shared object state, so
 * each registration uses the one most recently initialized context and key.
 */
package com.gartatra.sdk.android.Handlers

import android.content.Context
import android.util.Base64
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.gartatra.sdk.android.Models.DeleteStorageItemArgs
import com.gartatra.sdk.android.Models.GetStorageItemArgs
import com.gartatra.sdk.android.Models.SetStorageItemArgs
import com.gartatra.sdk.android.Models.StorageMessageSource
import com.gartatra.sdk.android.core.BroadcastMessageTransport
import com.gartatra.sdk.android.core.Logger
import com.gartatra.sdk.android.core.Message
import com.gartatra.sdk.android.core.RequestChannel
import com.google.crypto.tink.Aead
import com.google.crypto.tink.aead.AeadConfig
import com.google.crypto.tink.aead.AeadKeyTemplates
import com.google.crypto.tink.integration.android.AndroidKeysetManager
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import androidx.datastore.preferences.preferencesDataStore

/**
 * The delegate yields one DataStore per file name; this file holds only Base64 ciphertext written
 * by setValue for the secureStorage source.
 */
private val Context.secureDataStore: DataStore<Preferences> by preferencesDataStore("dynamic_sdk_secure")

private val Context.localDataStore: DataStore<Preferences> by preferencesDataStore("dynamic_sdk_local")

private val Context.sessionDataStore: DataStore<Preferences> by preferencesDataStore("dynamic_sdk_session")

/**
 * Handlers for storage message channels.
 * Uses DataStore Preferences + Tink AEAD for secure storage.
 */
object SetupStorageHandler {
	// The keyset lives in this SharedPreferences file under KEYSET_NAME, wrapped by the Keystore
	// key at MASTER_KEY_URI; changing any of the three makes a new keyset, so values already
	// stored in secure storage can no longer be decrypted.
	private const val PREF_FILE_NAME = "dynamic_sdk_keyset_prefs"
	private const val KEYSET_NAME = "dynamic_sdk_keyset"
	private const val MASTER_KEY_URI = "android-keystore://dynamic_sdk_master_key"

	// Null until initialize runs; while null, every get, set and delete throws "Storage is not
	// initialized".
	private var context: Context? = null
	// Stays null if the Tink setup fails; then only secureStorage calls fail, with "Tink not
	// initialized".
	private var aead: Aead? = null

	/** Stores the context and sets up the Tink AEAD primitive. */
	fun initialize(context: Context) {
		// Assigned before the try block so local and session storage still work when the Tink
		// setup throws.
		this.context = context
		Logger.debug { initializingMessage() }
		try {
			// Registers the AEAD key types; this has to happen before the keyset manager builds or
			// loads an AES256-GCM keyset.
			AeadConfig.register()
			// Loads the stored keyset, or generates and saves a new one on first run.
			val keysetHandle = AndroidKeysetManager.Builder()
				.withSharedPref(context, KEYSET_NAME, PREF_FILE_NAME)
				.withKeyTemplate(AeadKeyTemplates.AES256_GCM)
				.withMasterKeyUri(MASTER_KEY_URI)
				.build()
				.keysetHandle
			aead = keysetHandle.getPrimitive(Aead::class.java)
			Logger.debug { initializedMessage() }
		} catch (e: Exception) {
			// The failure is logged and swallowed, so initialize returns normally with aead left
			// null.
			Logger.error { tinkFailureMessage(e) }
			e.printStackTrace()
		}
	}

	fun register(transport: BroadcastMessageTransport) {
		Logger.debug { registerMessage() }

		val handler = RequestChannel(transport)

		// This subscriber only logs; the RequestChannel handlers below do the actual work for the
		// same messages.
		transport.subscribe { message -> logStorageMessage(message) }

		handler.handle("getItem", ::parseGetStorageItemArgs) { args, message ->
			Logger.debug { getItemInvokedMessage(args, message) }
			val result = getValue(args.key, args.source)
			// A missing key resolves with a single JsonNull, so the caller always receives a
			// one-element list from getItem.
			message.resolve(listOf(result?.let { JsonPrimitive(it) } ?: JsonNull))
		}

		handler.handle("setItem", ::parseSetStorageItemArgs) { args, message ->
			Logger.debug { setItemInvokedMessage(args, message) }
			setValue(args.key, args.data, args.source)
			// Resolves only after the edit has been written, because setValue blocks until the
			// write completes.
			message.resolve(emptyList())
		}

		handler.handle("deleteItem", ::parseDeleteStorageItemArgs) { args, message ->
			Logger.debug { deleteItemInvokedMessage(args, message) }
			deleteValue(args.key, args.source)
			message.resolve(emptyList())
		}
	}

	// region Private

	/** Gets the appropriate DataStore instance based on storage source. */
	private fun getDataStore(
		context: Context,
		source: StorageMessageSource,
	): DataStore<Preferences> {
		// The when is exhaustive over the three sources, so a new source won't compile until it
		// gets a branch here.
		val store = when (source) {
			StorageMessageSource.localStorage -> context.localDataStore
			StorageMessageSource.sessionStorage -> context.sessionDataStore
			StorageMessageSource.secureStorage -> context.secureDataStore
		}
		return store
	}

	/** Encrypts a plaintext string using Tink AEAD and returns Base64. */
	private fun encrypt(value: String): String {
		val aead = this.aead ?: throw IllegalStateException("Tink not initialized")
		// The associated data is null here and in decrypt; both calls must pass the same value or
		// decryption fails.
		val encrypted = aead.encrypt(value.toByteArray(Charsets.UTF_8), null)
		// NO_WRAP gives a single line of text that can be stored as a string preference.
		val base64 = Base64.encodeToString(encrypted, Base64.NO_WRAP)
		return base64
	}

	/** Decrypts a Base64 encoded Tink AEAD payload. */
	private fun decrypt(value: String): String {
		val aead = this.aead ?: throw IllegalStateException("Tink not initialized")
		// Invalid Base64, a different keyset or tampered ciphertext throws here, and the exception
		// propagates out of the getItem handler.
		val encrypted = Base64.decode(value, Base64.NO_WRAP)
		val decrypted = aead.decrypt(encrypted, null)
		val plain = String(decrypted, Charsets.UTF_8)
		return plain
	}

	/** Gets a value from DataStore. */
	private fun getValue(key: String, source: StorageMessageSource): String? {
		val context = this.context ?: throw IllegalStateException("Storage is not initialized")
		val dataStore = getDataStore(context, source)
		val prefKey: Preferences.Key<String> = stringPreferencesKey(key)

		// Blocks the calling thread until the first snapshot of the preferences has been read.
		val value = runBlocking {
			dataStore.data.map { prefs -> prefs[prefKey] }.first()
		}

		// Only secureStorage values are decrypted; a null value skips decryption and resolves as
		// JsonNull.
		if (source == StorageMessageSource.secureStorage) {
			return value?.let { decrypt(it) }
		}

		return value
	}

	/** Saves a value to DataStore. */
	private fun setValue(key: String, value: String, source: StorageMessageSource) {
		val context = this.context ?: throw IllegalStateException("Storage is not initialized")
		val dataStore = getDataStore(context, source)
		val prefKey: Preferences.Key<String> = stringPreferencesKey(key)

		runBlocking {
			dataStore.edit { prefs ->
				prefs[prefKey] = when (source) {
					StorageMessageSource.secureStorage -> encrypt(value)
					else -> value
				}
			}
		}
		Logger.debug { saveSuccessMessage() }
	}

	/** Deletes a value from DataStore. */
	private fun deleteValue(key: String, source: StorageMessageSource) {
		val context = this.context ?: throw IllegalStateException("Storage is not initialized")
		val dataStore = getDataStore(context, source)
		val prefKey: Preferences.Key<String> = stringPreferencesKey(key)

		runBlocking {
			// Removing a key that isn't present changes nothing, so deleteItem still resolves
			// normally.
			dataStore.edit { prefs ->
				prefs.remove(prefKey)
			}
		}
		Logger.debug { deleteSuccessMessage() }
	}

	/** Redacts a key for logging (keeps first 10 chars). */
	private fun redactKey(key: String): String = when {
		// For example, "session_token_x" (15 chars) logs as "session_to***"; keys of 10 chars or
		// fewer are fully hidden.
		key.length > 10 -> "${key.take(10)}***"
		else -> "***"
	}

	// endregion

	// region Log text

	@JvmStatic
	fun initializingMessage(): String = "[Storage] Initializing DataStore + Tink storage..."

	@JvmStatic
	fun initializedMessage(): String = "[Storage] DataStore + Tink initialized successfully"

	@JvmStatic
	fun registerMessage(): String = "[Handler] register storage (getItem/setItem/deleteItem) with DataStore + Tink"

	@JvmStatic
	fun saveSuccessMessage(): String = "[Storage] Value saved successfully"

	@JvmStatic
	fun deleteSuccessMessage(): String = "[Storage] Value deleted successfully"

	@JvmStatic
	fun tinkFailureMessage(e: Exception): String = "[Storage] Failed to initialize Tink: ${e.message}"

	@JvmStatic
	fun rawMessageSummary(message: Message): String =
		"[DEBUG-STORAGE] RAW message received: type=${message.type}, argsSize=${message.args?.size}, session=${message.messageSessionId}"

	/** The transport subscriber: logs storage messages only; the handlers do the work. */
	@JvmStatic
	fun logStorageMessage(message: Message) {
		// Only the three storage message types are logged; all others are ignored.
		if (message.type == "setItem" || message.type == "getItem" || message.type == "deleteItem") {
			Logger.debug { rawMessageSummary(message) }
		}
	}

	@JvmStatic
	fun getItemInvokedMessage(args: GetStorageItemArgs, message: Message): String =
		"[Handler] getItem invoked key=${redactKey(args.key)} source=${args.source} session=${message.messageSessionId}"

	// The bytes field is args.data.length, the count of UTF-16 chars in the plaintext before any
	// encryption.
	@JvmStatic
	fun setItemInvokedMessage(args: SetStorageItemArgs, message: Message): String =
		"[Handler] setItem invoked key=${redactKey(args.key)} bytes=${args.data.length} source=${args.source} session=${message.messageSessionId}"

	@JvmStatic
	fun deleteItemInvokedMessage(args: DeleteStorageItemArgs, message: Message): String =
		"[Handler] deleteItem invoked key=${redactKey(args.key)} source=${args.source} session=${message.messageSessionId}"

	// endregion

	// region Parsing helpers

	@JvmStatic
	fun parseGetStorageItemArgs(args: List<JsonElement>): GetStorageItemArgs {
		// Only the first element is decoded and any others are ignored; a non-object element
		// throws from jsonObject.
		val first = args.firstOrNull() ?: throw Exception("Invalid args: empty")
		return Json.decodeFromJsonElement(GetStorageItemArgs.serializer(), first.jsonObject)
	}

	@JvmStatic
	fun parseSetStorageItemArgs(args: List<JsonElement>): SetStorageItemArgs {
		val first = args.firstOrNull() ?: throw Exception("Invalid args: empty")
		return Json.decodeFromJsonElement(SetStorageItemArgs.serializer(), first.jsonObject)
	}

	@JvmStatic
	fun parseDeleteStorageItemArgs(args: List<JsonElement>): DeleteStorageItemArgs {
		val first = args.firstOrNull() ?: throw Exception("Invalid args: empty")
		return Json.decodeFromJsonElement(DeleteStorageItemArgs.serializer(), first.jsonObject)
	}

	// endregion
}
