/*
 * Lists sixteen languages as enum constants. Each stores a lowercase code string, identical to the
 * constant's name, for getCode to return.
 */
package com.gartatra.sdk.android.Models;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum LocaleLanguage {
    ar("ar"),
    da("da"),
    de("de"),
    en("en"),
    es("es"),
    fi("fi"),
    fr("fr"),
    he("he"),
    it("it"),
    ja("ja"),
    nl("nl"),
    pl("pl"),
    pt("pt"),
    ru("ru"),
    uk("uk"),
    zh("zh");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    /**
     * The code is passed to the constructor separately, so renaming a constant would not change
     * the string getCode hands out.
     */
    private final String code;

    LocaleLanguage(String str) {
        this.code = str;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final String getCode() {
        return this.code;
    }
}
