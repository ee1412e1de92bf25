// Stand-in for the in-house iFlytek ISE wrapper's result classes (called members only): one scored span of the
// take (a word, and the base of Result and its sentences); positions in 10 ms frames, scores 0..5.
package com.iflytek.ise.result;

public class Word {
    public int beg_pos, end_pos;
    public float total_score;
    public String content;
}
