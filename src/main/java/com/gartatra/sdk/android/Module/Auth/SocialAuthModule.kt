/*
 * Starts a social-provider login through a RequestChannel over the transport. It sends the
 * provider's wire string and an optional redirect path as one object.
 */
package com.gartatra.sdk.android.Module.Auth

import com.gartatra.sdk.android.core.BroadcastMessageTransport
import com.gartatra.sdk.android.core.RequestChannel
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

public class SocialAuthModule internal constructor(private val transport: BroadcastMessageTransport) {

    private val requestChannel: RequestChannel = RequestChannel(transport)

    /**
     * stringValue, not the enum name, goes into the request; for example, COINBASE_SOCIAL is sent
     * as "coinbaseSocial".
     */
    public enum class SocialProvider(public val stringValue: String) {
        APPLE("apple"),
        COINBASE_SOCIAL("coinbaseSocial"),
        DISCORD("discord"),
        FACEBOOK("facebook"),
        FARCASTER("farcaster"),
        GITHUB("github"),
        GOOGLE("google"),
        TELEGRAM("telegram"),
        TWITCH("twitch"),
        TWITTER("twitter"),
    }

    public suspend fun connect(
        provider: SocialProvider,
        redirectPathname: String? = null,
    ) {
        requestChannel.request<Unit>(
            type = "connectWithSocial",
            args = listOf(
                buildJsonObject {
                    put("provider", JsonPrimitive(provider.stringValue))
                    // A null redirectPathname is sent as an empty string rather than left out,
                    // unlike the optional field in the passkey module.
                    put("redirectPathname", JsonPrimitive(redirectPathname ?: ""))
                },
            ),
        )
    }
}
