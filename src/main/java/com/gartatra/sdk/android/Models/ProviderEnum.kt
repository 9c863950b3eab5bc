/*
 * Serializable enum of provider kinds. Each constant is encoded by its exact name, so renaming one
 * changes the wire value.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

@Serializable
enum class ProviderEnum {
    emailOnly,
    magicLink,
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
    blocto,
    banxa,
    coinbaseOnramp,
    cryptoDotCom,
    dynamic,
    alchemy,
    zerodev,
    telegram,
    turnkey,
    coinbaseWaas,
    sms,
    spotify,
    tiktok,
    line,
    steam,
    shopify,
    zksync,
    kraken,
    blockaid,
    passkey,
    okta,
    sendgrid,
    /**
     * Decoding matches names rather than positions, so the order of constants can change without
     * affecting encoded data.
     */
    resend
}
