// Stand-in for the in-house iFlytek ISE wrapper's read_chapter result (called members only): the take with its
// sentences and their words.
package com.iflytek.ise.result;

import java.util.ArrayList;
import java.util.List;

public class Result extends Word {
    public List<Sentence> sentence = new ArrayList<>();

    public static class Sentence extends Word {
        public List<Word> word = new ArrayList<>();
    }
}
