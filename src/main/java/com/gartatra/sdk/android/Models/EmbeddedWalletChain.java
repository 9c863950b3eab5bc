/*
 * Enumerates five chain kinds. Each carries a string equal to its constant name, which getValue
 * returns.
 */
package com.gartatra.sdk.android.Models;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum EmbeddedWalletChain {
    Evm("Evm"),
    Sol("Sol"),
    Sui("Sui"),
    Ton("Ton"),
    Btc("Btc");

    /**
     * Built once from values() when the class loads, so getEntries hands back the same list on
     * every call.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String value;

    EmbeddedWalletChain(String str) {
        this.value = str;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final String getValue() {
        return this.value;
    }
}
