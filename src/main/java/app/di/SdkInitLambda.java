/*
 * Function0 that covers many small no-argument lambdas, with index choosing the body. Index 0
 * reads MainActivity.pendingCoin and returns Unit. Index 1 tries to create a ToneGenerator, and
 * indexes 2 and 3 act on WalletBridge. Indexes 4 to 27, plus the default, each return the value of
 * a static log-message method on an SDK class. The result type therefore depends on index: Unit, a
 * ToneGenerator or null, or whatever those message methods return.
 */
package app.di;

import android.media.ToneGenerator;

import app.auth.flows.WalletBridge;
import kotlinx.coroutines.flow.MutableStateFlow;

import com.gartatra.sdk.android.Auth.AuthCallbackActivity;
import com.gartatra.sdk.android.Auth.WebAuthSession;
import com.gartatra.sdk.android.DynamicSDK;
import com.gartatra.sdk.android.Module.AuthModule;
import com.gartatra.sdk.android.Module.UserInterfaceModule;
import com.gartatra.sdk.android.UI.DynamicUIKt;
import com.gartatra.sdk.android.WebView.DynamicWebViewController;

import kotlin.jvm.functions.Function0;

import fun.beldara.app.MainActivity;

import kotlin.Result.Failure;
import kotlin.Unit;

import kotlin.ResultKt;

public final class SdkInitLambda implements Function0 {

    /**
     * Values above 27, or negative values, reach the default branch and return
     * oauthInterceptedLog().
     */
    public final int index;

    public SdkInitLambda(int index) {
        this.index = index;
    }

    @Override
    public final Object invoke() {
        int index = this.index;
        Unit unit = Unit.INSTANCE;

        switch (index) {
            case 0: {
                MutableStateFlow flow = MainActivity.pendingCoin;
                return unit;
            }
            case 1: {
                Object result;
                ToneGenerator toneGenerator = null;
                // Any Throwable from construction is caught and turned into a Result failure
                // instead of propagating.
                try {
                    // The first argument is the audio stream type and the second the volume, which
                    // ToneGenerator takes on a 0 to 100 scale.
                    result = new ToneGenerator(5, 70);
                } catch (Throwable throwable) {
                    result = ResultKt.createFailure(throwable);
                }
                // true ^ x is !x: a successful construction is returned, while a failure leaves
                // toneGenerator null, so callers must handle null.
                if (true ^ (result instanceof Failure)) {
                    toneGenerator = (ToneGenerator) result;
                }                return toneGenerator;
            }
            case 2: {
                WalletBridge bridge = WalletBridge.INSTANCE;
                // Index 2 runs WalletBridge.process() and returns Unit, not anything that call
                // produces.
                WalletBridge.process();
                return unit;
            }
            case 3: {
                MutableStateFlow flag = WalletBridge.stateFlag;
                // Index 3 sets WalletBridge.stateFlag to false, replacing whatever value it held.
                flag.setValue(Boolean.FALSE);
                return unit;
            }
            case 4: {
                // Indexes 4 to 27 keep no state and return the message method's value directly, so
                // invoke returns that value rather than Unit.
                return AuthCallbackActivity.passingCallbackMessage();
            }
            case 5: {
                return WebAuthSession.foregroundLogMessage();
            }
            case 6: {
                return DynamicSDK.handlersRegisteredLog();
            }
            case 7: {
                return DynamicSDK.modulesInitializedLog();
            }
            case 8: {
                return DynamicSDK.createdLog();
            }
            case 9: {
                return DynamicSDK.showAuthCallbackLog();
            }
            case 10: {
                return DynamicSDK.showUserProfileCallbackLog();
            }
            case 11: {
                return AuthModule.initLogMessage();
            }
            case 12: {
                return AuthModule.loggedOutLogMessage();
            }
            case 13: {
                return AuthModule.parsingTextLogMessage();
            }
            case 14: {
                return AuthModule.jsonNullLogMessage();
            }
            case 15: {
                return AuthModule.settingsInvokedLogMessage();
            }
            case 16: {
                return AuthModule.settingsResolvedLogMessage();
            }
            case 17: {
                return AuthModule.logoutLogMessage();
            }
            case 18: {
                return UserInterfaceModule.authLogMessage();
            }
            case 19: {
                return UserInterfaceModule.userProfileLogMessage();
            }
            case 20: {
                return DynamicUIKt.creatingContainerLogMessage();
            }
            case 21: {
                return DynamicUIKt.configuredLogMessage();
            }
            case 22: {
                return DynamicWebViewController.scrollingDisabledLog();
            }
            case 23: {
                return DynamicWebViewController.bridgeAddedLog();
            }
            case 24: {
                return DynamicWebViewController.oauthSendLog();
            }
            case 25: {
                return DynamicWebViewController.callbackLoadLog();
            }
            case 26: {
                return DynamicWebViewController.pageStartedLog();
            }
            case 27: {
                return DynamicWebViewController.loadedNotifyLog();
            }            default: {
                // Covers index 28 and every value outside 0 to 27.
                return DynamicWebViewController.oauthInterceptedLog();
            }        }
    }
}
