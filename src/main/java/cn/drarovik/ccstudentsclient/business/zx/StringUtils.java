package cn.drarovik.ccstudentsclient.business.zx;

/** Answer-text checks for the fill-in keyboard. */
public class StringUtils {
    /**
     * True when every accepted answer ("^"-separated) is a single word, so the keyboard offers
     * letters; false when an answer has spaces (a phrase), so it offers words.
     */
    public static boolean checkcountname(String answer) {
        return answer != null && !answer.trim().matches(".*\\s.*");
    }
}
