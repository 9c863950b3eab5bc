package com.gartatra.sdk.android.Module;

import kotlin.jvm.functions.Function1;

/**
 * Binds one PoliciesModule instance to a decoder chosen by selector. Each case passes that
 * instance plus the raw value.
 */
public final class PoliciesModuleCall implements Function1 {
    public final int selector;
    public final PoliciesModule module;

    public PoliciesModuleCall(PoliciesModule policiesModule, int i) {
        this.selector = i;
        this.module = policiesModule;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.selector;
        PoliciesModule policiesModule = this.module;
        // Cases 0 to 15 are explicit. 16 and any other value, including negatives, fall to
        // decodeWalletLayer rather than failing.
        switch (i) {
            case 0:
                return PoliciesModule.decodePolicy(policiesModule, obj);
            case 1:
                return PoliciesModule.decodeDesugaredRules(policiesModule, obj);
            case 2:
                return PoliciesModule.decodeRemoveWalletRule(policiesModule, obj);
            case 3:
                return PoliciesModule.decodeExpandedRules(policiesModule, obj);
            case 4:
                return PoliciesModule.decodePolicyList(policiesModule, obj);
            case 5:
                return PoliciesModule.decodeUpdate(policiesModule, obj);
            case 6:
                return PoliciesModule.decodeUpsertAccountRule(policiesModule, obj);
            case 7:
                return PoliciesModule.decodeAccountLayer(policiesModule, obj);
            case 8:
                return PoliciesModule.decodeCreate(policiesModule, obj);
            case 9:
                return PoliciesModule.decodeRemoveAccountRule(policiesModule, obj);
            case 10:
                return PoliciesModule.decodeRemoveSignerRule(policiesModule, obj);
            case 11:
                return PoliciesModule.decodeApprovalRequirementsRule(policiesModule, obj);
            case 12:
                return PoliciesModule.decodeGet(policiesModule, obj);
            case 13:
                return PoliciesModule.decodeAllowRule(policiesModule, obj);
            case 14:
                return PoliciesModule.decodeDenyRule(policiesModule, obj);
            case 15:
                return PoliciesModule.decodeDelete(policiesModule, obj);
            default:
                return PoliciesModule.decodeWalletLayer(policiesModule, obj);
        }
    }
}
