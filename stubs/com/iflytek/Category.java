// Stand-in for the in-house iFlytek ISE wrapper's Category (called members only): the ISE "category" value.
package com.iflytek;

public enum Category {
    SENTENCE("read_sentence");

    final String value;

    Category(String value) {
        this.value = value;
    }
}
