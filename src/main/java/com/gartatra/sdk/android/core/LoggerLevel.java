package com.gartatra.sdk.android.core;

import R2.r_2;

public enum LoggerLevel {
    /**
     * Each value equals its ordinal, from DEBUG 0 through ERROR 3.
     */
    DEBUG(0),
    INFO(1),
    WARN(2),
    ERROR(3);

    private static final E5.a_2 entries = r_2.N(values());
    private final int value;

    LoggerLevel(int value) {
        this.value = value;
    }

    public static E5.a_2 getEntries() {
        return entries;
    }

    public final int getValue() {
        return this.value;
    }
}
