/*
 * Holds a project's general display, branding and support settings as a serializable value type in
 * which every field is optional.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

/**
 * Every property is nullable and defaults to null, so kotlinx.serialization can decode input that
 * omits any of these keys.
 */
@Serializable
data class ProjectSettingsGeneral(
    val displayName: String? = null,
    val supportEmail: String? = null,
    val supportText: String? = null,
    val appLogo: String? = null,
    val imageUserNotInAccessList: String? = null,
    val imageUserInAccessList: String? = null,
    val supportUrls: Map<String, String>? = null,
    val collectUserDataWelcomeHeader: String? = null,
    val collectUserDataWelcomeMessage: String? = null,
    val skipOptionalKYCFieldDuringOnboarding: Boolean? = null,
    val emailCompanyName: String? = null
)
