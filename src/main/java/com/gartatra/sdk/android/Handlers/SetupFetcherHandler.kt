package com.gartatra.sdk.android.Handlers

import com.gartatra.sdk.android.Models.FetchArg
import com.gartatra.sdk.android.Models.FetchResponse
import com.gartatra.sdk.android.core.BroadcastMessageTransport
import com.gartatra.sdk.android.core.DynamicSDKError
import com.gartatra.sdk.android.core.Logger
import com.gartatra.sdk.android.core.RequestChannel
import java.io.IOException
import java.net.URL
import java.time.Duration
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Handles the "fetch" proxy message.
 * Receives [url, options object] from the payload,
 * performs the HTTP request, and returns the serialized FetchResponse.
 */
object SetupFetcherHandler {
    private const val API_BASE_URL = "https://app.sdk-backend.example/api/v0"

    /**
     * Single end-to-end timeout (OkHttp `callTimeout`) for proxied HTTP calls.
     */
    internal val proxiedRequestTimeout: Duration = Duration.ofSeconds(30L)

    private val json = Json { configureJson(this) }

    /**
     * Built once when the object initializes and shared by every proxied call.
     */
    private val client: OkHttpClient = createClient(proxiedRequestTimeout)

    /**
     * callTimeout bounds the whole call, from connecting through reading the response body, rather
     * than any single phase.
     */
    internal fun createClient(callTimeout: Duration): OkHttpClient =
        OkHttpClient.Builder()
            .callTimeout(callTimeout.toMillis(), TimeUnit.MILLISECONDS)
            .build()

    fun register(transport: BroadcastMessageTransport) {
        Logger.debug { registerTag() }
        val channel = RequestChannel(transport)

        // Each "fetch" payload is parsed by parseFetchArgs into a (url, options) pair; perform
        // runs on Dispatchers.IO because OkHttp's execute blocks the thread. The result is encoded
        // to a JSON string and resolved as a one-element list.
        channel.handle("fetch", ::parseFetchArgs) { (url, options), msg ->
            val fetchResponse = withContext(Dispatchers.IO) { perform(url, options) }
            // Encoding uses the default Json settings, not the ignoreUnknownKeys instance used for
            // decoding options.
            val json2 = Json.Default
            msg.resolve(listOf(json2.encodeToString(FetchResponse.serializer(), fetchResponse)))
        }
    }

    private suspend fun perform(urlString: String, options: FetchArg): FetchResponse {
        // A leading slash marks a backend-relative path, so "/users" becomes API_BASE_URL +
        // "/users". Any other string is used as given.
        val fullUrl = if (urlString.startsWith("/")) "$API_BASE_URL$urlString" else urlString

        // A malformed URL throws here, before the try block, so it is not converted to
        // NetworkError.
        val url = URL(fullUrl)

        // Security: HTTPS-only enforcement and method allowlist, skipped in debug builds
        if (Logger.isDebugBuild().not()) {
            if (url.protocol.lowercase() != "https") {
                throw DynamicSDKError.NetworkError("Only HTTPS URLs allowed (got: ${url.protocol})")
            }
            // Both checks compare in upper case, so "post" passes. The original casing is still
            // what is passed to OkHttp below.
            val allowedMethods = listOf("GET", "POST", "PUT", "DELETE", "PATCH", "HEAD", "OPTIONS")
            val method = options.method.uppercase()
            if (method !in allowedMethods) {
                throw DynamicSDKError.NetworkError("Invalid HTTP method: ${options.method}")
            }
        }

        val requestBuilder = Request.Builder().url(fullUrl)

        val requestBody = options.body?.let {
            it.toRequestBody()
        } ?: run {
            // These methods must carry a body, even an empty one.
            val methodsRequiringBody = setOf("POST", "PUT", "PATCH", "DELETE")
            if (options.method.uppercase() in methodsRequiringBody) {
                ByteArray(0).toRequestBody()
            } else null
        }
        // OkHttp rejects a null body for POST, PUT and PATCH, which is why an empty body is
        // substituted above. A body sent with GET or HEAD is also rejected by OkHttp at this call.
        requestBuilder.method(
            options.method,
            requestBody
        )

        // addHeader appends rather than replaces, so repeated keys produce repeated headers.
        options.headers?.forEach { (key, value) ->
            requestBuilder.addHeader(key, value)
        }

        val request = requestBuilder.build()
        return try {
            val response = client.newCall(request).execute()
            // Headers with several values keep only the first one. A missing body becomes an empty
            // string.
            FetchResponse(
                body = response.body?.string() ?: "",
                status = response.code,
                headers = response.headers.toMultimap()
                    .mapValues { it.value.firstOrNull() ?: "" },
                statusText = response.message
            )
        } catch (e: IOException) {
            // Only IOExceptions from executing the call are wrapped. A null message falls back to
            // "Network error".
            throw DynamicSDKError.NetworkError(e.message ?: "Network error")
        }
    }

    /**
     * Returns a safe representation of the URL for logging by stripping query parameters and fragments.
     */
    private fun redactUrl(urlString: String): String {
        // Keeps only protocol, host and path, so the query, fragment, port and user info are
        // dropped. If parsing fails, the input is returned unchanged.
        return try {
            val url = URL(urlString)
            "${url.protocol}://${url.host}${url.path}"
        } catch (_: Exception) {
            urlString
        }
    }

    /** Reply fields unknown to the models are skipped. */
    @JvmStatic
    fun configureJson(builder: JsonBuilder) {
        builder.ignoreUnknownKeys = true
    }

    @JvmStatic
    fun registerTag(): String = "[Handler] register fetch"

    @JvmStatic
    fun parseFetchArgs(args: List<JsonElement>): Pair<String, FetchArg> {
        // Fewer than two elements is rejected, and any elements beyond the second are ignored.
        if (args.size < 2) {
            throw Exception("Invalid fetch args: need URL and options")
        }
        // Throws if the first element is not a JSON primitive.
        val url = args[0].jsonPrimitive.content
        val optionsJson = args[1].jsonObject
        // Uses the configured instance, so unknown option keys are skipped instead of failing.
        val options = json.decodeFromJsonElement(FetchArg.serializer(), optionsJson)
        return url to options
    }
}
