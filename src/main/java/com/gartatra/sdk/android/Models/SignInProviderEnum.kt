package com.gartatra.sdk.android.Models

/** The provider that runs a sign-in method is one of the providers in [ProviderEnum]. */
typealias SignInProviderEnum = ProviderEnum
