/*
 * Keeps the current Activity for the SDK and wires each message handler onto a
 * BroadcastMessageTransport. setActivity stores a provider lambda and hands the same Activity to
 * the passkey and URL handlers. getActivity and currentActivity read it back through that
 * provider. Most setup methods pass the transport straight to a handler's register, but the
 * keychain and storage ones first call initialize with a Context.
 */
package com.gartatra.sdk.android.Handlers

import android.app.Activity
import android.content.Context
import com.gartatra.sdk.android.core.BroadcastMessageTransport
import com.gartatra.sdk.android.core.ClientProps
import com.gartatra.sdk.android.core.LoggerLevel

object Handlers {

    /**
     * Null until setActivity runs, so both getters return null before then.
     */
    private var activityProvider: (() -> Activity)? = null

    fun setActivity(activity: Activity) {
        activityProvider = { wrapActivity(activity) }
        SetupPasskeyPlatformHandler.setActivity(activity)
        SetupUrlHandler.setActivity(activity)
    }

    @JvmStatic
    fun wrapActivity(activity: Activity): Activity = activity

    @JvmStatic
    fun getActivity(): Activity? = activityProvider?.invoke()

    /** The Activity last given to [setActivity], or null before that. */
    fun currentActivity(): Activity? = activityProvider?.invoke()

    fun setupDownloadFileHandler(transport: BroadcastMessageTransport) =
        SetupDownloadFileHandler.register(transport)

    fun setupFetcherHandler(transport: BroadcastMessageTransport) =
        SetupFetcherHandler.register(transport)

    fun setupKeychainHandler(transport: BroadcastMessageTransport, context: Context) {
        SetupKeychainHandler.initialize(context)
        SetupKeychainHandler.register(transport)
    }

    fun setupLogHandler(transport: BroadcastMessageTransport, logLevel: LoggerLevel) =
        SetupLogHandler.register(transport, logLevel)

    fun setupManifestHandler(transport: BroadcastMessageTransport, props: ClientProps) =
        SetupManifestHandler.register(transport, props)

    fun setupPasskeyPlatformHandler(transport: BroadcastMessageTransport, activity: Activity) =
        SetupPasskeyPlatformHandler.register(transport, activity)

    fun setupPlatformHandler(transport: BroadcastMessageTransport) =
        setupPlatformHandler(transport) { getActivity() }

    fun setupStorageHandler(transport: BroadcastMessageTransport, context: Context) {
        SetupStorageHandler.initialize(context)
        SetupStorageHandler.register(transport)
    }

    fun setupUrlHandler(transport: BroadcastMessageTransport,redirectUrl: String?) {
        val scheme = redirectUrl?.split(":")?.firstOrNull()
        SetupUrlHandler.setRedirectScheme(scheme)
        SetupUrlHandler.register(transport)
    }

    fun setupWalletConnectedHandler(transport: BroadcastMessageTransport) =
        SetupWalletConnectedHandler.register(transport)
}
