/*
 * Holds two sign-up prompt flags that default to false, never null, when absent.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

@Serializable
data class ProjectSettingsSdkWaasOnSignUp(
        val promptBackupOptions: Boolean = false,
        val promptClientShareExport: Boolean = false
)
