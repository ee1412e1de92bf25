// Stand-in for the in-house iFlytek ISE wrapper's Language (called members only): the ISE "language" value.
package com.iflytek;

public enum Language {
    ENGLISH("en_us");

    final String value;

    Language(String value) {
        this.value = value;
    }
}
