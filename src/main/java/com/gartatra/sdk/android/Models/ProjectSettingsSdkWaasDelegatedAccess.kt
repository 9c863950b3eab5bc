/*
 * Holds three optional delegated-access flags; any flag missing from serialized input decodes as
 * null.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

@Serializable
data class ProjectSettingsSdkWaasDelegatedAccess(
        val enabled: Boolean? = null,
        val promptUsersOnSignIn: Boolean? = null,
        val requiresDelegation: Boolean? = null
)
