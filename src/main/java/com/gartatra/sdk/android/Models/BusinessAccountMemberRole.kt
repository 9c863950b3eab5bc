/*
 * Roles a business account member can hold, serialized by their lowercase constant names.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

@Serializable
enum class BusinessAccountMemberRole {
    owner,
    admin,
    viewer
}
