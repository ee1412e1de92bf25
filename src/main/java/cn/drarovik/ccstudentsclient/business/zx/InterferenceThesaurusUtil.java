package cn.drarovik.ccstudentsclient.business.zx;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * Keys for the fill-in keyboard: the answer's own letters or words, each once, mixed with a few
 * interfering ones so the answer is not given away, in random order.
 */
public class InterferenceThesaurusUtil {
    private static final String LETTERS = "abcdefghijklmnopqrstuvwxyz";
    private static final String[] WORDS = {"the", "a", "an", "is", "are", "was", "to", "of", "in", "on",
            "at", "for", "with", "and", "but", "do", "does", "did", "have", "has", "it", "they", "he", "she",
            "we", "you", "this", "that", "not", "can", "will", "from", "by", "my", "your", "some", "any"};
    private static final int LETTER_EXTRA = 4;
    private static final int WORD_EXTRA = 3;
    private static final Random RANDOM = new Random();

    /** A new mutable list (callers append their confirm key to it). */
    public static List<String> getWords(List<String> answer, boolean letters) {
        Set<String> keys = new LinkedHashSet<>();
        if (answer != null) {
            for (String s : answer) {
                if (s != null && !s.trim().isEmpty()) keys.add(s.trim());
            }
        }
        int target = keys.size() + (letters ? LETTER_EXTRA : WORD_EXTRA);
        for (int tries = 0; keys.size() < target && tries < 200; tries++) {
            keys.add(letters ? String.valueOf(LETTERS.charAt(RANDOM.nextInt(LETTERS.length())))
                    : WORDS[RANDOM.nextInt(WORDS.length)]);
        }
        List<String> result = new ArrayList<>(keys);
        Collections.shuffle(result, RANDOM);
        return result;
    }
}
