package app.auth.flows

import com.gartatra.sdk.android.DynamicSDK
import com.gartatra.sdk.android.Module.Auth.SocialAuthModule

/**
 * Google connect call through Dynamic's social auth module.
 */
internal suspend fun DynamicSDK.connectGoogleAction() {
    val social = auth.social
    // Nothing is caught here, so any exception from connect reaches the caller.
    social.connect(SocialAuthModule.SocialProvider.GOOGLE)
}
