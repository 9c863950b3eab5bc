package app.di;

import android.media.ToneGenerator;

import app.auth.flows.WalletBridge;
import app.flow.MutableStateFlow;

import com.gartatra.sdk.android.Auth.AuthCallbackActivity;
import com.gartatra.sdk.android.Auth.WebAuthSession;
import com.gartatra.sdk.android.DynamicSDK;
import com.gartatra.sdk.android.Module.AuthModule;
import com.gartatra.sdk.android.Module.UserInterfaceModule;
import com.gartatra.sdk.android.UI.DynamicUIKt;
import com.gartatra.sdk.android.WebView.DynamicWebViewController;
import com.gartatra.sdk.android.WebView.DynamicWebViewController$2;

import fn.UnitAction;

import fun.beldara.app.MainActivity;

import lang.Failure;
import lang.Unit;

import results.ResultUtils;

/**
 * One class stands in for many no-argument lambdas, and the index picks the body. Indexes 0 to 3
 * do app work, and 4 to 27 each return the result of one static SDK method. Every other index,
 * including negatives, falls to the default.
 */
public final class SdkInitLambda implements UnitAction {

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
                // Reading the static field makes the JVM run MainActivity's static initialization
                // if it has not run yet.
                MutableStateFlow flow = MainActivity.pendingCoin;
                return unit;
            }
            case 1: {
                Object result;
                ToneGenerator toneGenerator = null;
                try {
                    // Construction is wrapped so that a failure to create the tone generator
                    // yields null instead of throwing. Callers must handle a null result.
                    result = new ToneGenerator(5, 70);
                } catch (Throwable throwable) {
                    result = ResultUtils.createFailure(throwable);
                }
                // true ^ x equals !x, so only a result that is not a Failure is cast and returned.
                if (true ^ (result instanceof Failure)) {
                    toneGenerator = (ToneGenerator) result;
                }                return toneGenerator;
            }
            case 2: {
                WalletBridge bridge = WalletBridge.INSTANCE;
                WalletBridge.process();
                return unit;
            }
            case 3: {
                MutableStateFlow flag = WalletBridge.stateFlag;
                // Sets WalletBridge.stateFlag to FALSE.
                flag.updateState(null, Boolean.FALSE);
                return unit;
            }
            case 4: {
                return AuthCallbackActivity.e();
            }
            case 5: {
                return WebAuthSession.e();
            }
            case 6: {
                return DynamicSDK.e();
            }
            case 7: {
                return DynamicSDK.d();
            }
            case 8: {
                return DynamicSDK.a();
            }
            case 9: {
                return DynamicSDK.c();
            }
            case 10: {
                return DynamicSDK.b();
            }
            case 11: {
                return AuthModule.n();
            }
            case 12: {
                return AuthModule.p();
            }
            case 13: {
                return AuthModule.s();
            }
            case 14: {
                return AuthModule.k();
            }
            case 15: {
                return AuthModule.m();
            }
            case 16: {
                return AuthModule.b();
            }
            case 17: {
                return AuthModule.o();
            }
            case 18: {
                return UserInterfaceModule.b();
            }
            case 19: {
                return UserInterfaceModule.a();
            }
            case 20: {
                return DynamicUIKt.e();
            }
            case 21: {
                return DynamicUIKt.f();
            }
            case 22: {
                return DynamicWebViewController.q();
            }
            case 23: {
                return DynamicWebViewController.h();
            }
            case 24: {
                return DynamicWebViewController.m();
            }
            case 25: {
                return DynamicWebViewController.e();
            }
            case 26: {
                return DynamicWebViewController$2.b();
            }
            case 27: {
                return DynamicWebViewController$2.a();
            }            default: {
                // The default covers index 28 and any unexpected value, so a wrong index returns
                // this value instead of failing.
                return DynamicWebViewController$2.e();
            }        }
    }
}
