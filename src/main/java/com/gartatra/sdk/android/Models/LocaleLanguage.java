package com.gartatra.sdk.android.Models;

import E5.a_2;

import R2.r_2;

/**
 * Each code is the constant's own two-letter name, so de.getCode() returns "de". Reordering
 * constants changes values() order and ordinal(), but not the codes.
 */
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

    private static final a_2 $ENTRIES = r_2.N(values());
    private final String code;

    LocaleLanguage(String str) {
        this.code = str;
    }

    public static a_2 getEntries() {
        return $ENTRIES;
    }

    public final String getCode() {
        return this.code;
    }
}
