/*
 * Defines four log levels from DEBUG to ERROR. Each carries an integer from 0 to 3 that matches
 * its ordinal. A cached EnumEntries list exposes them in declaration order.
 */
package com.gartatra.sdk.android.core;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum LoggerLevel {
    DEBUG(0),
    INFO(1),
    WARN(2),
    ERROR(3);

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
    /**
     * Numeric level, so levels can be compared by value, for example WARN (2) against a threshold.
     */
    private final int value;

    LoggerLevel(int value) {
        this.value = value;
    }

    public static EnumEntries getEntries() {
        return entries;
    }

    public final int getValue() {
        return this.value;
    }
}
