package com.gartatra.sdk.android.core

import com.gartatra.sdk.android.Models.SigningConsentRequiredContext

/** Errors the SDK raises to its callers. */
sealed class DynamicSDKError(message: String) : Exception(message) {
    /** The web app answered with a value of the wrong shape. */
    class InvalidResponse(message: String) : DynamicSDKError(message)

    /** A fetch could not be made or was refused. */
    class NetworkError(message: String) : DynamicSDKError(message)

    /** The user must consent before this signing request can go on. */
    class SigningConsentRequired(val context: SigningConsentRequiredContext) :
        DynamicSDKError("Signing consent required")

    class Custom(message: String) : DynamicSDKError(message)
}
