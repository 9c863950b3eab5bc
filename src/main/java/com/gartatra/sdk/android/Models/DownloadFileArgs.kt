/*
 * Serializable arguments for a file download: a file name, a MIME type and the content held as one
 * string.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

@Serializable
data class DownloadFileArgs(
    val fileName: String,
    val mimeType: String,
    val base64Content: String,
)
