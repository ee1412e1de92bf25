// Stand-in for the in-house iFlytek ISE wrapper's Format (called members only): the ISE "audio_format" value.
package com.iflytek;

public enum Format {
    WAV("wav");

    final String value;

    Format(String value) {
        this.value = value;
    }
}
