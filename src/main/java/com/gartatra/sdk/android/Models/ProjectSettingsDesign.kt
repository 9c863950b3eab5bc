/*
 * Serializable design settings holding modal, button and widget parts, each left null when omitted
 * from input.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

@Serializable
data class ProjectSettingsDesign(
    val modal: ProjectSettingsDesignModal? = null,
    val button: ProjectSettingsDesignButton? = null,
    val widget: ProjectSettingsDesignWidget? = null
)
