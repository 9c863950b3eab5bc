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
        // Selectors 0 to 17 each pick a named decoder. Negatives, 18 and above all fall to
        // decodeError rather than failing. Callers pass fixed numbers, so renumbering cases
        // silently changes which decoder they get.
        switch (selector) {
            case 0:
                return BusinessAccountsModule.decodeAccount(module, value);
            case 1:
                return BusinessAccountsModule.decodeAccountList(module, value);
            case 2:
                return BusinessAccountsModule.decodeMember(module, value);
            case 3:
                return BusinessAccountsModule.decodeMemberList(module, value);
            case 4:
                return BusinessAccountsModule.decodeInvite(module, value);
            case 5:
                return BusinessAccountsModule.decodeInviteList(module, value);
            case 6:
                return BusinessAccountsModule.decodeRole(module, value);
            case 7:
                return BusinessAccountsModule.decodeRoleList(module, value);
            case 8:
                return BusinessAccountsModule.decodeCreate(module, value);
            case 9:
                return BusinessAccountsModule.decodeGet(module, value);
            case 10:
                return BusinessAccountsModule.decodeUpdate(module, value);
            case 11:
                return BusinessAccountsModule.decodeDelete(module, value);
            case 12:
                return BusinessAccountsModule.decodeAddMember(module, value);
            case 13:
                return BusinessAccountsModule.decodeRemoveMember(module, value);
            case 14:
                return BusinessAccountsModule.decodeSetRole(module, value);
            case 15:
                return BusinessAccountsModule.decodeAcceptInvite(module, value);
            case 16:
                return BusinessAccountsModule.decodeCreateInvite(module, value);
            case 17:
                return BusinessAccountsModule.decodeCancelInvite(module, value);
            default:
                return BusinessAccountsModule.decodeError(module, value);
        }
    }
}
