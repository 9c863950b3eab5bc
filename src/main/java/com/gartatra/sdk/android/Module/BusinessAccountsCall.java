package com.gartatra.sdk.android.Module;

import kotlin.jvm.functions.Function1;

/**
 * Binds one BusinessAccountsModule to a decoder chosen by selector, so one class serves many
 * single-purpose callbacks. The selector is fixed at construction.
 */
public final class BusinessAccountsCall implements Function1 {
    public final int selector;
    public final BusinessAccountsModule module;

    public BusinessAccountsCall(BusinessAccountsModule module, int selector) {
        this.selector = selector;
        this.module = module;
    }

    @Override
    public final Object invoke(Object value) {
        // Selectors 0 to 17 each pick the reply decoder of one request, in the module's order.
        // Negatives, 18 and above all fall to the last one (listProposalsAwaitingMyApproval)
        // rather than failing. Callers pass fixed numbers, so renumbering cases silently changes
        // which decoder they get.
        switch (selector) {
            case 0:
                return module.decodeAccountList(value);
            case 1:
                return module.decodeAccount(value);
            case 2:
                return module.decodeDetail(value);
            case 3:
                return module.decodeMember(value);
            case 4:
                return module.decodeMember(value);
            case 5:
                return module.decodeMember(value);
            case 6:
                return module.decodeProposals(value);
            case 7:
                return module.decodeProposal(value);
            case 8:
                return module.decodeProposal(value);
            case 9:
                return module.decodeProposal(value);
            case 10:
                return module.decodeDetail(value);
            case 11:
                return module.decodeAccount(value);
            case 12:
                return module.decodeDetail(value);
            case 13:
                return module.decodeDetail(value);
            case 14:
                return module.decodeSigner(value);
            case 15:
                return module.decodeAddSigner(value);
            case 16:
                return module.decodeQuorumApproval(value);
            case 17:
                return module.decodeSignedIntent(value);
            default:
                return module.decodeProposals(value);
        }
    }
}
