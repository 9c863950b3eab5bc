package com.gartatra.sdk.android

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import com.gartatra.sdk.android.Chains.Bitcoin.BitcoinModule
import com.gartatra.sdk.android.Chains.EVM.EvmModule
import com.gartatra.sdk.android.Chains.SUI.SuiModule
import com.gartatra.sdk.android.Chains.Solana.SolanaModule
import com.gartatra.sdk.android.Chains.Stellar.StellarModule
import com.gartatra.sdk.android.Chains.TON.TonModule
import com.gartatra.sdk.android.Handlers.Handlers
import com.gartatra.sdk.android.Module.AuthModule
import com.gartatra.sdk.android.Module.BusinessAccountsModule
import com.gartatra.sdk.android.Module.DeviceRegistrationModule
import com.gartatra.sdk.android.Module.LocaleModule
import com.gartatra.sdk.android.Module.MfaModule
import com.gartatra.sdk.android.Module.NetworksModule
import com.gartatra.sdk.android.Module.PasskeyModule
import com.gartatra.sdk.android.Module.PoliciesModule
import com.gartatra.sdk.android.Module.SdkModule
import com.gartatra.sdk.android.Module.StepUpAuthModule
import com.gartatra.sdk.android.Module.UserInterfaceModule
import com.gartatra.sdk.android.Module.WalletConnectModule
import com.gartatra.sdk.android.Module.WalletsModule
import com.gartatra.sdk.android.WebView.DynamicWebViewController
import com.gartatra.sdk.android.core.BroadcastMessageTransport
import com.gartatra.sdk.android.core.Message
import com.gartatra.sdk.android.core.ClientProps
import com.gartatra.sdk.android.core.Logger
import com.gartatra.sdk.android.core.createBroadcastMessageTransport
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter

/**
 * The main Dynamic SDK entry point. Holds the WebView controller, the message transport and all
 * modules.
 *
 * Call [initialize] once before using [instance].
 */
class DynamicSDK private constructor(
    val props: ClientProps,
    private val context: Context,
    private val activity: Activity,
) {
    /**
     * SupervisorJob keeps one failing collector from cancelling the others. Dispatchers.Main means
     * the token and tracing collectors run on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    // MARK: - Infrastructure

    /** The shared message transport. */
    val transport: BroadcastMessageTransport

    /** The WebView controller. */
    val webViewController: DynamicWebViewController

    // MARK: - Modules

    /** SDK lifecycle module. */
    val sdk: SdkModule

    /** User interface module. */
    val ui: UserInterfaceModule

    /** Locale management. */
    val locale: LocaleModule

    /** Authentication module. */
    val auth: AuthModule

    /** Wallets module. */
    val wallets: WalletsModule

    /** Network configuration. */
    val networks: NetworksModule

    /** Multi-factor authentication management. */
    val mfa: MfaModule

    /** Step-up authentication. */
    val stepUpAuth: StepUpAuthModule

    /** Device registration module. */
    val deviceRegistration: DeviceRegistrationModule

    /** Passkey management. */
    val passkeys: PasskeyModule

    /** EVM chain module. */
    val evm: EvmModule

    /** Solana chain module. */
    val solana: SolanaModule

    /** Sui chain module. */
    val sui: SuiModule

    /** Bitcoin chain module. */
    val bitcoin: BitcoinModule

    /** TON chain module. */
    val ton: TonModule

    /** Stellar chain module. */
    val stellar: StellarModule

    /** WalletConnect module. */
    val walletConnect: WalletConnectModule

    /** Business accounts management. */
    val businessAccounts: BusinessAccountsModule

    /** Policies module. */
    val policies: PoliciesModule

    // MARK: - Init

    init {
        // Set before anything else so every debug line logged during init already follows the
        // configured level.
        Logger.level = props.logLevel

        // Created first because the debug tracer, every handler and every module take this same
        // transport.
        transport = createBroadcastMessageTransport()

        // Enable observable message tracing
        if (props.debugWebview || (props.debug?.webview == true)) {
            // Tracing is collected only when either debug flag is set.
            scope.launch {
                transport.observable.collect { message ->
                    Logger.debug { formatMessageForLog(message) }
                }
            }
        }

        // Register message handlers
        // Provide activity to Handlers
        Handlers.setActivity(activity)
        Handlers.setupManifestHandler(transport, props)
        Handlers.setupPlatformHandler(transport)
        Handlers.setupLogHandler(transport, props.logLevel)
        Handlers.setupFetcherHandler(transport)
        Handlers.setupDownloadFileHandler(transport)
        Handlers.setupStorageHandler(transport, context)
        Handlers.setupUrlHandler(transport, props.redirectUrl)
        Handlers.setupWalletConnectedHandler(transport)
        // Register native passkey platform handlers with the current Activity.
        Handlers.setupPasskeyPlatformHandler(transport, activity)
        // Register native keychain handlers.
        Handlers.setupKeychainHandler(transport, context)

        Logger.debug { handlersRegisteredLog() }

        // Initialize all modules after handlers are registered
        sdk = SdkModule(transport)
        ui = UserInterfaceModule(transport)
        locale = LocaleModule(transport)
        auth = AuthModule(transport)
        wallets = WalletsModule(transport)
        networks = NetworksModule(transport)
        mfa = MfaModule(transport)
        stepUpAuth = StepUpAuthModule(transport)
        deviceRegistration = DeviceRegistrationModule(transport)
        // Besides the transport, only the passkey module also takes the Activity.
        passkeys = PasskeyModule(transport, activity)
        evm = EvmModule(transport)
        solana = SolanaModule(transport)
        sui = SuiModule(transport)
        bitcoin = BitcoinModule(transport)
        ton = TonModule(transport)
        stellar = StellarModule(transport)
        walletConnect = WalletConnectModule(transport)
        businessAccounts = BusinessAccountsModule(transport)
        policies = PoliciesModule(transport)

        // Wire cross-module dependencies
        // Poll wallet state whenever a non-empty token is emitted
        scope.launch {
            // Empty tokens are dropped here; a cleared token is handled by the collector below
            // instead.
            auth.tokenChanges.drop(1)
                .filter { !it.isNullOrEmpty() }
                .collect {
                    wallets.pollWalletsState()
                }
        }

        // Disconnect all WalletConnect sessions when the token is cleared
        scope.launch {
            // Both null and empty count as cleared, and every such emission calls disconnectAll,
            // even a repeated one.
            auth.tokenChanges.collect { token ->
                if (token.isNullOrEmpty()) {
                    walletConnect.disconnectAll()
                }
            }
        }

        // Modules exist before the WebView controller is built, so sdk can receive its load
        // controller right after construction.
        Logger.debug { modulesInitializedLog() }

        // Create the WebView controller
        webViewController = DynamicWebViewController(transport, props, context)

        // Attach the load controller
        sdk.attachLoadController(webViewController.loadController)

        // Force the WebView visible when auth or user profile UI is requested.
        // The auth and user profile callbacks set the same override to true, and neither sets
        // it back.
        ui.setOnShowAuth { forceAuthVisibleOverride(this) }
        ui.setOnShowUserProfile { forceProfileVisibleOverride(this) }

        Logger.debug { createdLog() }
    }

    companion object {
        @JvmStatic
        fun handlersRegisteredLog(): String = "[SDK] All handlers registered, now initializing modules..."

        @JvmStatic
        fun modulesInitializedLog(): String = "[SDK] Modules initialized, now creating WebView..."

        @JvmStatic
        fun createdLog(): String = "[SDK] created (handlers registered; webview loading)"

        @JvmStatic
        fun showAuthCallbackLog(): String = "[SDK] showAuth callback -> forcing visibility override true"

        @JvmStatic
        fun showUserProfileCallbackLog(): String = "[SDK] showUserProfile callback -> forcing visibility override true"

        @JvmStatic
        fun formatMessageForLog(message: Message): String = "message-transport: " + message.toJsonString()

        @JvmStatic
        fun forceAuthVisibleOverride(sdk: DynamicSDK) {
            Logger.debug { showAuthCallbackLog() }
            sdk.webViewController.visibility.setOverrideVisible(true)
        }

        @JvmStatic
        fun forceProfileVisibleOverride(sdk: DynamicSDK) {
            Logger.debug { showUserProfileCallbackLog() }
            sdk.webViewController.visibility.setOverrideVisible(true)
        }

        /**
         * The singleton holds a Context and an Activity through its fields, which lint flags when
         * kept in a static field.
         */
        @SuppressLint("StaticFieldLeak")
        private var sdkInstance: DynamicSDK? = null

        /**
         * Access the singleton SDK instance.
         *
         * @throws IllegalStateException if [initialize] has not been called.
         */
        val instance: DynamicSDK
            get() = sdkInstance
                ?: throw IllegalStateException(
                    "DynamicSDK has not been initialized. " +
                        "Call DynamicSDK.initialize(props, applicationContext, androidActivity) first."
                )

        /**
         * Initialize the Dynamic SDK singleton. Returns the existing instance if already initialized.
         *
         * @param props Client configuration properties.
         * @param applicationContext [Context] used for storage, keychain and the WebView.
         * @param androidActivity Current [Activity], passed to handlers and the passkey module.
         * @return The initialized [DynamicSDK] instance.
         */
        fun initialize(
            props: ClientProps,
            applicationContext: Context,
            androidActivity: Activity
        ): DynamicSDK {
            // A repeat call returns the first instance unchanged. The props, context and activity
            // passed to it are ignored, so the SDK keeps the first Activity.
            if (sdkInstance != null) return sdkInstance!!

            val sdk = DynamicSDK(
                props = props,
                context = applicationContext,
                activity = androidActivity
            )
            // Stored before returning so later instance reads and initialize calls get this same
            // object.
            sdkInstance = sdk
            return sdk
        }
    }
}
