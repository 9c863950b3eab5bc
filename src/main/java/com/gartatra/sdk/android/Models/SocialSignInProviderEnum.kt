/*
 * Serializable set of social sign-in providers.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

@Serializable
enum class SocialSignInProviderEnum {
    /**
     * The constants are lowercase, so with default enum serialization the wire values are these
     * exact lowercase spellings.
     */
    apple,

    bitbucket,

    coinbasesocial,

    discord,

    epicgames,

    facebook,

    farcaster,

    github,

    gitlab,

    google,

    instagram,

    linkedin,

    microsoft,

    twitch,

    twitter,

    telegram,

    spotify,

    tiktok,

    line,

    steam,

    shopify,

    kraken,

    okta
}
