/*
 * Holds a project's security settings as a serializable model. Every property is nullable and
 * defaults to null, so any key may be absent.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

@Serializable
data class ProjectSettingsSecurity(
    val jwtDuration: Duration? = null,
    val hCaptcha: HCaptchaSettings? = null,
    val mfa: MFASettings? = null,
    val auth: AuthSettings? = null,
    val externalAuth: ExternalAuth? = null,
    val environmentLocked: Boolean? = null,
    val notifications: SecurityNotifications? = null
)
