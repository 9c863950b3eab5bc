/*
 * Defines two environment values, serialized by their exact lowercase constant names.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

@Serializable enum class ProjectSettingsSdkWaasICloudEnvironmentEnum { development, production }
