/*
 * Email sign-in settings holding one optional SignInProviderEnum value, null when absent.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

@Serializable
data class ProjectSettingsSdkEmailSignIn(
    val signInProvider: SignInProviderEnum? = null
)
