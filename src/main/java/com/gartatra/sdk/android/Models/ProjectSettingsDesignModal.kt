/*
 * Carries a group of design settings as a serializable, immutable data class in which every field
 * is nullable.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

/**
 * Each property defaults to null, so input that lacks a key still decodes and leaves that setting
 * null.
 */
@Serializable
data class ProjectSettingsDesignModal (
    val border: String? = null,
    val brand: String? = null,
    val primaryColor: String? = null,
    val radius: Double? = null,
    val theme: String? = null,
    val view: String? = null,
    val template: String? = null,
    val displayOrder: List<String>? = null,
    val emailOnly: Boolean? = null,
    val showWalletsButton: Boolean? = null,
    val emailSubmitButtonInsideInput: Boolean? = null,
    val splitEmailAndSocial: Boolean? = null,
    val socialAboveEmail: Boolean? = null
)
