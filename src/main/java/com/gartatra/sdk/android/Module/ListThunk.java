package com.gartatra.sdk.android.Module;

import java.util.List;

import kotlin.jvm.functions.Function0;

public final class ListThunk implements Function0 {
    public final int selector;
    public final List items;

    public ListThunk(int i, List list) {
        this.selector = i;
        this.items = list;
    }

    @Override
    public final Object invoke() {
        int i = this.selector;
        List list = this.items;
        // Selector 0 describes session deletes and 1 proposals. Every other value describes
        // requests, with the list passed on as held.
        switch (i) {
            case 0:
                return WalletConnectModule.deleteRawArgsLog(list);
            case 1:
                return WalletConnectModule.proposalRawArgsLog(list);
            default:
                return WalletConnectModule.requestRawArgsLog(list);
        }
    }
}
