/*
 * Wraps an owner object and a selector into a two-argument Kotlin function that forwards a payload
 * and a Message to one of four handlers. Selectors 0 to 2 cast owner to WalletConnectModule and
 * route session proposals, requests and deletes to its static handlers. Every branch returns
 * Unit.INSTANCE.
 */
package com.gartatra.sdk.android.Module;

import com.gartatra.sdk.android.Models.WcSessionProposal;
import com.gartatra.sdk.android.Models.WcSessionRequest;
import com.gartatra.sdk.android.core.Message;

import kotlin.jvm.functions.Function2;

public final class BiMessageDispatch implements Function2 {
    public final int selector;
    public final Object owner;

    public BiMessageDispatch(int selector, Object obj) {
        this.selector = selector;
        this.owner = obj;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (selector) {
            case 0:
                WalletConnectModule.handleSessionProposal((WalletConnectModule) owner, (WcSessionProposal) first, (Message) second);
                return kotlin.Unit.INSTANCE;
            case 1:
                WalletConnectModule.handleSessionRequest((WalletConnectModule) owner, (WcSessionRequest) first, (Message) second);
                return kotlin.Unit.INSTANCE;
            case 2:
                WalletConnectModule.handleSessionDelete((WalletConnectModule) owner, (String) first, (Message) second);
                return kotlin.Unit.INSTANCE;
            // Any other selector casts owner to SdkModule and unboxes first. A null first argument
            // throws NullPointerException, and a non-Boolean one throws ClassCastException.
            default:
                ((SdkModule) owner).handleLoadedChanged(((Boolean) first).booleanValue(), (Message) second);
                return kotlin.Unit.INSTANCE;
        }
    }
}
