/*
 * Registers a "downloadFile" request handler that writes Base64 content from the transport into a
 * file in the JVM temp directory. parseDownloadArgs turns the first JSON argument into
 * DownloadFileArgs. The handler then reduces the file name to one safe segment. On the IO
 * dispatcher it checks the resolved path, decodes and writes the bytes, and resolves the message
 * with an empty list. Any failed check throws instead of resolving, and the remaining functions
 * only build debug log text.
 */
package com.gartatra.sdk.android.Handlers

import com.gartatra.sdk.android.Models.DownloadFileArgs
import com.gartatra.sdk.android.core.BroadcastMessageTransport
import com.gartatra.sdk.android.core.Logger
import com.gartatra.sdk.android.core.Message
import com.gartatra.sdk.android.core.RequestChannel
import java.io.File
import java.util.Base64
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject

object SetupDownloadFileHandler {

    fun register(transport: BroadcastMessageTransport) {
        Logger.debug { registerStartMessage() }
        val channel = RequestChannel(transport)
        channel.handle("downloadFile", ::parseDownloadArgs) { args: DownloadFileArgs, message: Message ->
            Logger.debug { requestLogMessage(args, message) }

            // Keep only the last path segment and reject empty or hidden names
            val sanitizedName = File(args.fileName).name
            // File.name drops directories, so "../docs/report.pdf" becomes "report.pdf"; a leading
            // dot, as in ".profile", is refused.
            if (sanitizedName.isEmpty() || sanitizedName.startsWith(".") || sanitizedName == "..") {
                throw Exception("Invalid filename")
            }

            withContext(Dispatchers.IO) {
                val tempDir = File(System.getProperty("java.io.tmpdir"))
                val targetFile = File(tempDir, sanitizedName)
                val canonical = targetFile.getCanonicalPath()
                val tempCanonical = tempDir.getCanonicalPath()
                // Canonical paths resolve symlinks and dot segments, so the target must still lie
                // under the temp directory after resolution.
                if (!canonical.startsWith(tempCanonical)) {
                    throw Exception("Path traversal detected")
                }

                // Decode Base64 content
                val bytes: ByteArray = try {
                    // The basic decoder rejects line breaks and URL-safe characters, and any such
                    // failure becomes the "Invalid Base64 content" error.
                    Base64.getDecoder().decode(args.base64Content)
                } catch (e: Exception) {
                    throw Exception("Invalid Base64 content")
                }

                if (bytes.isEmpty()) throw Exception("Empty file content")

                // Replaces the contents of any existing file with the same name in the temp
                // directory.
                targetFile.writeBytes(bytes)
                Logger.debug { writeFileLogMessage(bytes, targetFile) }
            }

            Logger.debug { doneLogMessage(sanitizedName, message) }
            message.resolve(emptyList<Any?>())
        }
    }

    @JvmStatic
    fun registerStartMessage(): String = "[Handler] register downloadFile"

    @JvmStatic
    fun parseDownloadArgs(args: List<JsonElement>): DownloadFileArgs {
        // An empty list is refused here, and a first element that is not a JSON object makes
        // jsonObject throw.
        if (args.isEmpty()) throw Exception("Invalid args")
        val element = args[0].jsonObject
        return Json.decodeFromJsonElement(DownloadFileArgs.serializer(), element)
    }

    @JvmStatic
    fun requestLogMessage(args: DownloadFileArgs, message: Message): String =
        "[Handler] downloadFile invoked fileName=${args.fileName} mimeType=${args.mimeType} session=${message.messageSessionId}"

    @JvmStatic
    fun writeFileLogMessage(bytes: ByteArray, targetFile: File): String =
        "[Handler] downloadFile writing bytes=${bytes.size} to=${targetFile.getName()}"

    @JvmStatic
    fun doneLogMessage(sanitizedName: String, message: Message): String =
        "[Handler] downloadFile done fileName=${sanitizedName} session=${message.messageSessionId}"
}
