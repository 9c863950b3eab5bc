package com.gartatra.sdk.android.WebView;

import R2.r_2;

public enum WebviewLoadStatus {
    IDLE,
    LOADING,
    READY,
    FAILED;

    /**
     * Built once at class load, in declaration order: IDLE, LOADING, READY, FAILED.
     */
    private static final E5.a_2 entries = r_2.N(values());

    public static E5.a_2 getEntries() {
        return entries;
    }
}
