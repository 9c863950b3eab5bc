/*
 * Social sign-in settings: a SignInProviderEnum value and a provider list, each null when absent.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

@Serializable
data class ProjectSettingsSdkSocialSignIn(
    val signInProvider: SignInProviderEnum? = null,
    val providers: List<SocialSignInProvider>? = null
)
