/*
 * Wraps four deferred actions behind one callback. For selectors 1 to 3 a true flag blocks the
 * action, while selector 0 only passes the flag on as data. Selector 0 formats an add-log line for
 * a broadcast transport. Selector 1 sends a string through a DispatchLambda. Selector 2 records an
 * interaction and then calls a one-argument function with that string. Any other selector starts
 * the link job on a WalletViewModel. The message and transport fields are untyped, so each
 * selector expects particular types in them.
 */
package com.gartatra.sdk.android.core;

import app.board.WalletViewModel;
import app.board.FeesState;
import app.board.LinkAccountJob;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;

import app.wallet.handler.DispatchLambda;

import app.analytics.Analytics;

// No-argument callback guarded by a flag; selector picks which body runs.
public final class CoreDeferredAction implements kotlin.jvm.functions.Function0 {
    public final boolean flag;
    public final int selector;
    public final Object message;
    public final Object transport;

    public CoreDeferredAction(int selector, Object message, Object transport, boolean flag) {
        this.selector = selector;
        this.flag = flag;
        this.message = message;
        this.transport = transport;
    }

    /**
     * Typed shortcut that fixes selector 0, so message and transport are already the types the
     * add-log case casts to.
     */
    public CoreDeferredAction(Message message, boolean flag, BroadcastMessageTransport broadcastMessageTransport) {
        this.selector = 0;
        this.message = message;
        this.flag = flag;
        this.transport = broadcastMessageTransport;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return BroadcastMessageTransport.formatAddLog((Message) this.message, this.flag, (BroadcastMessageTransport) this.transport);
            case 1:
                if (!this.flag) {
                    ((DispatchLambda) this.message).invoke((String) this.transport);
                }
                return Unit.INSTANCE;
            case 2:
                if (!this.flag) {
                    // Tracking runs only when the flag is false, so a blocked invocation records
                    // nothing.
                    Analytics.trackInteraction();
                    ((kotlin.jvm.functions.Function1) this.message).invoke((String) this.transport);
                }
                return Unit.INSTANCE;
            default:
                if (!this.flag) {
                    MutableState state = (MutableState) this.transport;
                    // The link job starts only when the fees state has no pending value, so an
                    // invocation while something is pending does nothing and still returns Unit.
                    if (((FeesState) state.getValue()).getPending() == null) {
                        ((WalletViewModel) this.message).runWithLoading("link", "X account linked to this wallet", new LinkAccountJob());
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
