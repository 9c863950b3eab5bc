/*
 * Bundles many capture-free actions behind one no-argument callback, chosen by the selector given
 * at construction. Some selectors build or return values, such as vector paths, theme colours,
 * static fields and an auth storage serializer. Others act on app-wide singletons and return Unit:
 * they toggle the swap alert, clear the inbox, log out, emit wallet events or mark the wallet
 * bridge started. No case keeps state of its own, so each invocation repeats its work.
 */
package com.gartatra.sdk.android.core;

import Q0.q_2;

import com.gartatra.sdk.android.DynamicSDK;
import com.gartatra.sdk.android.Models.AuthStorageEnum;
import com.gartatra.sdk.android.Module.UserInterfaceModule;

import app.ui.SwapAlertState;
import app.ui.ChatScreen;

import fun.beldara.app.data.Inbox;
import fun.beldara.app.data.XAccount;

import java.util.ArrayList;
import java.util.List;

import wallet.MarketRowsKt;

import app.json.B_2;
import app.json.E_2;
import app.json.u_2;
import app.json.x_2;

import n0.t_2;

import o6.w_2;

import app.autolaunch.GameApi;

import app.auth.flows.WalletBridge;

import app.theme.AppTheme;

import analytics.Analytics;

import x0.Q_2;
import x0.e0_2;

import kotlin.Unit;

// Capture-free no-argument callback; selector picks which body runs.
public final class CoreStartupTask implements kotlin.jvm.functions.Function0 {
    /**
     * Fixed at construction; any value above 28 or below 0 falls to the default branch.
     */
    public final int selector;

    public CoreStartupTask(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object invoke() {
        // Shared result for the cases that return nothing beyond Unit.
        Unit unit = Unit.INSTANCE;
        switch (this.selector) {
            case 0:
                return VisibilityModule.clearOverrideMessage();
            case 1:
                {
                    List items = ChatScreen.items;
                    return unit;
                }
            case 2:
                e0_2 swapAlertVisible = SwapAlertState.swapAlertVisible;
                // Negates the current visibility and writes it back, so each invocation toggles
                // it; the interaction is tracked only after the toggle.
                swapAlertVisible.setValue(!((Boolean) swapAlertVisible.getValue()).booleanValue());
                Analytics.trackInteraction();
                return unit;
            case 3:
                // Each invocation returns a new instance rather than a shared one.
                return new w_2();
            case 4:
                // Selector 4 yields null while selector 5 yields Unit, so a caller that checks for
                // null tells them apart.
                return null;
            case 5:
                return unit;
            case 6:
                return x0.d_2.N(0);
            case 7:
                return x0.d_2.O(Boolean.FALSE, Q_2.R);
            case 8:
                {
                    WalletBridge walletBridge = WalletBridge.INSTANCE;
                    // The auth screen is shown only when both the current SDK and its UI module
                    // are non-null; otherwise nothing happens and Unit is still returned.
                    DynamicSDK currentSdk = WalletBridge.currentSdk();
                    if (currentSdk != null) {
                        UserInterfaceModule ui = currentSdk.getUi();
                        if (ui != null) {
                            ui.showAuth();
                        }
                    }
                    return unit;
                }
            case 9:
                {
                    // Cases 9 and 10 follow the same steps with different strings: construct with
                    // 7, pass the string to t, read the N list, then hand it with a q_2.h() result
                    // to W0.b_2.d.
                    t_2 parser = new t_2(7);
                    parser.t("M12.00 1.00L12.29 1.04L12.57 1.15L12.84 1.33L13.10 1.56L13.34 1.83L13.56 2.12L13.78 2.42L13.98 2.71L14.17 2.96L14.36 3.18L14.57 3.34L14.78 3.44L15.02 3.48L15.27 3.47L15.56 3.41L15.86 3.32L16.19 3.21L16.54 3.09L16.90 2.98L17.25 2.91L17.59 2.87L17.92 2.89L18.21 2.96L18.47 3.10L18.68 3.30L18.84 3.56L18.95 3.86L19.03 4.20L19.06 4.56L19.07 4.93L19.07 5.29L19.06 5.64L19.07 5.96L19.10 6.25L19.17 6.50L19.28 6.71L19.45 6.88L19.66 7.03L19.92 7.14L20.23 7.25L20.56 7.35L20.91 7.46L21.26 7.58L21.59 7.73L21.89 7.90L22.14 8.11L22.34 8.34L22.46 8.60L22.51 8.89L22.50 9.19L22.41 9.50L22.27 9.82L22.09 10.13L21.88 10.44L21.66 10.73L21.45 11.01L21.26 11.27L21.12 11.52L21.03 11.76L21.00 12.00L21.03 12.24L21.12 12.48L21.26 12.73L21.45 12.99L21.66 13.27L21.88 13.56L22.09 13.87L22.27 14.18L22.41 14.50L22.50 14.81L22.51 15.11L22.46 15.40L22.34 15.66L22.14 15.89L21.89 16.10L21.59 16.27L21.26 16.42L20.91 16.54L20.56 16.65L20.23 16.75L19.92 16.86L19.66 16.97L19.45 17.12L19.28 17.29L19.17 17.50L19.10 17.75L19.07 18.04L19.06 18.36L19.07 18.71L19.07 19.07L19.06 19.44L19.03 19.80L18.95 20.14L18.84 20.44L18.68 20.70L18.47 20.90L18.21 21.04L17.92 21.11L17.59 21.13L17.25 21.09L16.90 21.02L16.54 20.91L16.19 20.79L15.86 20.68L15.56 20.59L15.27 20.53L15.02 20.52L14.78 20.56L14.57 20.66L14.36 20.82L14.17 21.04L13.98 21.29L13.78 21.58L13.56 21.88L13.34 22.17L13.10 22.44L12.84 22.67L12.57 22.85L12.29 22.96L12.00 23.00L11.71 22.96L11.43 22.85L11.16 22.67L10.90 22.44L10.66 22.17L10.44 21.88L10.22 21.58L10.02 21.29L9.83 21.04L9.64 20.82L9.43 20.66L9.22 20.56L8.98 20.52L8.73 20.53L8.44 20.59L8.14 20.68L7.81 20.79L7.46 20.91L7.10 21.02L6.75 21.09L6.41 21.13L6.08 21.11L5.79 21.04L5.53 20.90L5.32 20.70L5.16 20.44L5.05 20.14L4.97 19.80L4.94 19.44L4.93 19.07L4.93 18.71L4.94 18.36L4.93 18.04L4.90 17.75L4.83 17.50L4.72 17.29L4.55 17.12L4.34 16.97L4.08 16.86L3.77 16.75L3.44 16.65L3.09 16.54L2.74 16.42L2.41 16.27L2.11 16.10L1.86 15.89L1.66 15.66L1.54 15.40L1.49 15.11L1.50 14.81L1.59 14.50L1.73 14.18L1.91 13.87L2.12 13.56L2.34 13.27L2.55 12.99L2.74 12.73L2.88 12.48L2.97 12.24L3.00 12.00L2.97 11.76L2.88 11.52L2.74 11.27L2.55 11.01L2.34 10.73L2.12 10.44L1.91 10.13L1.73 9.82L1.59 9.50L1.50 9.19L1.49 8.89L1.54 8.60L1.66 8.34L1.86 8.11L2.11 7.90L2.41 7.73L2.74 7.58L3.09 7.46L3.44 7.35L3.77 7.25L4.08 7.14L4.34 7.03L4.55 6.88L4.72 6.71L4.83 6.50L4.90 6.25L4.93 5.96L4.94 5.64L4.93 5.29L4.93 4.93L4.94 4.56L4.97 4.20L5.05 3.86L5.16 3.56L5.32 3.30L5.53 3.10L5.79 2.96L6.08 2.89L6.41 2.87L6.75 2.91L7.10 2.98L7.46 3.09L7.81 3.21L8.14 3.32L8.44 3.41L8.73 3.47L8.98 3.48L9.22 3.44L9.43 3.34L9.64 3.18L9.83 2.96L10.02 2.71L10.22 2.42L10.44 2.12L10.66 1.83L10.90 1.56L11.16 1.33L11.43 1.15L11.71 1.04Z");
                    Q0.j path = q_2.h();
                    ArrayList nodes = (ArrayList) parser.N;
                    // When N is null the d call is skipped and the result of a second q_2.h() call
                    // is returned instead.
                    return nodes != null ? W0.b_2.d(nodes, path) : q_2.h();
                }
            case 10:
                {
                    t_2 parser = new t_2(7);
                    parser.t("M7.4 12.4l3.1 3.1 6.1-6.4");
                    Q0.j path = q_2.h();
                    ArrayList nodes = (ArrayList) parser.N;
                    return nodes != null ? W0.b_2.d(nodes, path) : q_2.h();
                }
            case 11:
                {
                    List items = MarketRowsKt.items;
                    return unit;
                }
            case 12:
                // Empties the shared Inbox instance and returns Unit.
                Inbox.INSTANCE.clear();
                return unit;
            case 13:
                // Logs out through the shared XAccount instance and returns Unit.
                XAccount.INSTANCE.logout();
                return unit;
            case 14:
                // Selectors 14 to 18 each return an existing static field b rather than building
                // anything, so repeated calls yield the same object.
                return E_2.b;
            case 15:
                return x_2.b;
            case 16:
                return u_2.b;
            case 17:
                return B_2.b;
            case 18:
                return l6.g_2.b;
            case 19:
                {
                    WalletBridge walletBridge = WalletBridge.INSTANCE;
                    // Selectors 19 and 24 to 27 all make this same markStarted call, so any of
                    // those values gives the same effect.
                    WalletBridge.markStarted();
                    return unit;
                }
            case 20:
                {
                    GameApi gameApi = GameApi.INSTANCE;
                    // Selectors 20, 21 and 22 differ only in the source string passed to
                    // emitWallet.
                    GameApi.emitWallet("games");
                    return unit;
                }
            case 21:
                {
                    GameApi gameApi = GameApi.INSTANCE;
                    GameApi.emitWallet("autolaunch");
                    return unit;
                }
            case 22:
                {
                    GameApi gameApi = GameApi.INSTANCE;
                    GameApi.emitWallet("telegram");
                    return unit;
                }
            case 23:
                // Builds a new extended colour set on every call.
                return AppTheme.createExtendedColors();
            case 24:
                {
                    WalletBridge walletBridge = WalletBridge.INSTANCE;
                    WalletBridge.markStarted();
                    return unit;
                }
            case 25:
                {
                    WalletBridge walletBridge = WalletBridge.INSTANCE;
                    WalletBridge.markStarted();
                    return unit;
                }
            case 26:
                {
                    WalletBridge walletBridge = WalletBridge.INSTANCE;
                    WalletBridge.markStarted();
                    return unit;
                }
            case 27:
                {
                    WalletBridge walletBridge = WalletBridge.INSTANCE;
                    WalletBridge.markStarted();
                    return unit;
                }
            case 28:
                // Does nothing and returns Unit, like selector 5.
                return unit;
            default:
                // Reached by every selector not listed above, including negative values.
                return AuthStorageEnum.createSerializer();
        }
    }
}
