/*
 * Binds a PoliciesModule and a selector into a one-argument function that decodes a policies reply
 * with the decoder the selector picks. Selectors 0, 2, 4 to 10 and 15 all resolve to decodeLayer.
 * Only 1, 3, 11, 12, 13 and 14 reach other decoders.
 */
package com.gartatra.sdk.android.Module;

import kotlin.jvm.functions.Function1;

public final class PoliciesModuleCall implements Function1 {
    public final int selector;
    public final PoliciesModule module;

    /**
     * Argument order is module then selector, matching AuthModuleCall rather than
     * BiMessageDispatch.
     */
    public PoliciesModuleCall(PoliciesModule policiesModule, int i) {
        this.selector = i;
        this.module = policiesModule;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.selector;
        PoliciesModule policiesModule = this.module;
        // Cases 0 to 15 are explicit. 16 and any other value, including negatives, fall to
        // the wallet layer's decoder rather than failing.
        switch (i) {
            case 0:
                return policiesModule.decodeLayer(obj);
            // Selector 1 is the only path to decodeDesugaredRules, and 3 the only path to
            // decodeRules.
            case 1:
                return policiesModule.decodeDesugaredRules(obj);
            case 2:
                return policiesModule.decodeLayer(obj);
            case 3:
                return policiesModule.decodeRules(obj);
            case 4:
                return policiesModule.decodeLayer(obj);
            case 5:
                return policiesModule.decodeLayer(obj);
            case 6:
                return policiesModule.decodeLayer(obj);
            case 7:
                return policiesModule.decodeLayer(obj);
            case 8:
                return policiesModule.decodeLayer(obj);
            case 9:
                return policiesModule.decodeLayer(obj);
            case 10:
                return policiesModule.decodeLayer(obj);
            // Selectors 11 and 12 are the only routes to decodeOptionalRule and decodePolicy
            // respectively.
            case 11:
                return policiesModule.decodeOptionalRule(obj);
            case 12:
                return policiesModule.decodePolicy(obj);
            // Selectors 13 and 14 share decodeRule, so either number gives the same decoding.
            case 13:
                return policiesModule.decodeRule(obj);
            case 14:
                return policiesModule.decodeRule(obj);
            case 15:
                return policiesModule.decodeLayer(obj);
            default:
                return policiesModule.decodeLayer(obj);
        }
    }
}
