package cn.drarovik.ccstudentsclient.common.utils;

/**
 * Text normalisation before speech scoring.
 */
public class PatternUtils {
    /** Full-width characters (and the ideographic space) to their half-width forms. */
    public static String ToDBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == '\u3000') c[i] = ' ';
            else if (c[i] > '\uFF00' && c[i] < '\uFF5F') c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }

    /** Removes every part of str that the pattern matches (e.g. a negated class of allowed chars). */
    public static String replaceNotMatch(String str, String regex) {
        return str.replaceAll(regex, "");
    }
}
