/*
 * Lists four load states, IDLE, LOADING, READY and FAILED, and exposes them as a cached
 * EnumEntries list in declaration order.
 */
package com.gartatra.sdk.android.WebView;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum WebviewLoadStatus {
    IDLE,
    LOADING,
    READY,
    FAILED;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}
