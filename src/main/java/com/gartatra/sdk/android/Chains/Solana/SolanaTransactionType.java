/*
 * Lists the two Solana transaction kinds, each paired with the lowercase string that getValue
 * returns.
 */
package com.gartatra.sdk.android.Chains.Solana;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SolanaTransactionType {
    VERSIONED("versioned"),
    LEGACY("legacy");
    private final java.lang.String value;
    /**
     * Built once from values() when the enum class initializes; getEntries returns this same list
     * each time.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    
    SolanaTransactionType(java.lang.String value) {
        this.value = value;
    }
    
    @org.jetbrains.annotations.NotNull
    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final java.lang.String getValue() {
        return value;
    }
}
