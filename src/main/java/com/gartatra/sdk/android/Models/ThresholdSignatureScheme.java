/*
 * Names three threshold signing schemes: two of two, two of three and three of five. Each stores a
 * string equal to its constant name, and getValue returns it.
 */
package com.gartatra.sdk.android.Models;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum ThresholdSignatureScheme {
    TWO_OF_TWO("TWO_OF_TWO"),
    TWO_OF_THREE("TWO_OF_THREE"),
    THREE_OF_FIVE("THREE_OF_FIVE");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String value;

    ThresholdSignatureScheme(String str) {
        this.value = str;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final String getValue() {
        return this.value;
    }
}
