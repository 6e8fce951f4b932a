/*
 * Immutable value holding a language's display name, its code and the drawable resource id of its
 * flag. The adapter matches the code against the stored language and shows the name and flag.
 */
package com.midezo.checker;

/**
 * One entry of the language list: display name, language code and flag drawable.
 */
public class Language {
    private final String name;
    private final String code;
    private final int flagResId;

    public Language(String name, String code, int flagResId) {
        this.name = name;
        this.code = code;
        this.flagResId = flagResId;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public int getFlagResId() {
        return flagResId;
    }
}
