/*
 * Defers building a log or message text from one model object until the function is invoked. The
 * selector decides both the model's expected type and the describer that reads it.
 */
package com.gartatra.sdk.android.Module;

import com.gartatra.sdk.android.Models.UserProfile;
import com.gartatra.sdk.android.Models.WcSessionProposal;
import com.gartatra.sdk.android.Models.WcSessionRequest;

import kotlin.jvm.functions.Function0;

public final class ModelArgThunk implements Function0 {
    public final int selector;
    public final Object model;

    public ModelArgThunk(int selector, Object obj) {
        this.selector = selector;
        this.model = obj;
    }

    @Override
    public final Object invoke() {
        // Selector 0 expects a UserProfile, 1 a WcSessionProposal and anything else a
        // WcSessionRequest. A mismatched model throws ClassCastException only when invoke runs,
        // not at construction.
        switch (selector) {
            case 0:
                return AuthModule.userProfileMessage((UserProfile) model);
            case 1:
                return WalletConnectModule.proposalParsedLog((WcSessionProposal) model);
            default:
                return WalletConnectModule.requestParsedLog((WcSessionRequest) model);
        }
    }
}
