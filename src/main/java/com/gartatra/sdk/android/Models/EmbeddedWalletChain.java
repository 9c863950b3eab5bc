package com.gartatra.sdk.android.Models;

import E5.a_2;

import R2.r_2;

/**
 * Each constant's value is its own name, so Sol.getValue() returns "Sol", not an ordinal.
 */
public enum EmbeddedWalletChain {
    Evm("Evm"),
    Sol("Sol"),
    Sui("Sui"),
    Ton("Ton"),
    Btc("Btc");

    private static final a_2 $ENTRIES = r_2.N(values());
    private final String value;

    EmbeddedWalletChain(String str) {
        this.value = str;
    }

    public static a_2 getEntries() {
        return $ENTRIES;
    }

    public final String getValue() {
        return this.value;
    }
}
