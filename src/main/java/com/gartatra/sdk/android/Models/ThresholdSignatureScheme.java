package com.gartatra.sdk.android.Models;

import E5.a_2;

import R2.r_2;

/**
 * Value strings equal the constant names, so TWO_OF_THREE.getValue() returns "TWO_OF_THREE".
 */
public enum ThresholdSignatureScheme {
    TWO_OF_TWO("TWO_OF_TWO"),
    TWO_OF_THREE("TWO_OF_THREE"),
    THREE_OF_FIVE("THREE_OF_FIVE");

    private static final a_2 $ENTRIES = r_2.N(values());
    private final String value;

    ThresholdSignatureScheme(String str) {
        this.value = str;
    }

    public static a_2 getEntries() {
        return $ENTRIES;
    }

    public final String getValue() {
        return this.value;
    }
}
