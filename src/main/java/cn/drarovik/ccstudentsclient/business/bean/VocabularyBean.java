/*
 * Holds a paged vocabulary result as plain Serializable objects: page and item totals plus two
 * lists of VocabularyInfo. Each VocabularyInfo carries word text, media strings, string flags and
 * its own list of WordPartBean syllable parts. No accessor validates, copies or converts anything.
 * A list stays null until its setter is called.
 */
package cn.drarovik.ccstudentsclient.business.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization walks the whole graph, so both nested classes also implement Serializable;
 * any list element that did not would make writing this object fail.
 */
public class VocabularyBean implements Serializable {
    private int totalPageCount;
    private int totalCount;
    /**
     * Both items and vocabularys hold VocabularyInfo, but nothing here keeps them in step; callers
     * must read whichever list was filled.
     */
    private List<VocabularyInfo> items;
    private List<VocabularyInfo> vocabularys;

    public int getTotalPageCount() {
        return totalPageCount;
    }

    public void setTotalPageCount(int totalPageCount) {
        this.totalPageCount = totalPageCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<VocabularyBean.VocabularyInfo> getItems() {
        return items;
    }

    public void setItems(List<VocabularyBean.VocabularyInfo> items) {
        this.items = items;
    }

    public List<VocabularyInfo> getVocabularys() {
        return vocabularys;
    }

    public void setVocabularys(List<VocabularyInfo> vocabularys) {
        this.vocabularys = vocabularys;
    }

    /**
     * Static nested, so an instance holds no hidden reference to an outer VocabularyBean and can
     * be created and serialized on its own.
     */
    public static class VocabularyInfo implements Serializable {
        private String analysis;
        private String audio;
        private String vocabularyId;
        /**
         * isHaveAdd and isImprove are kept as strings with no parsing, so callers compare the raw
         * text themselves.
         */
        private String isHaveAdd;
        private String partOfSpeech;
        private String phoneticSymbol;
        private String vocabularyName;
        private String video;
        /**
         * This items list holds WordPartBean syllable parts, not VocabularyInfo like the outer
         * items field with the same name.
         */
        private List<WordPartBean> items;
        private String isImprove;

        public String getAnalysis() {
            return analysis;
        }

        public void setAnalysis(String analysis) {
            this.analysis = analysis;
        }

        public String getAudio() {
            return audio;
        }

        public void setAudio(String audio) {
            this.audio = audio;
        }

        public String getIsHaveAdd() {
            return isHaveAdd;
        }

        public void setIsHaveAdd(String isHaveAdd) {
            this.isHaveAdd = isHaveAdd;
        }

        public String getPartOfSpeech() {
            return partOfSpeech;
        }

        public void setPartOfSpeech(String partOfSpeech) {
            this.partOfSpeech = partOfSpeech;
        }

        public String getPhoneticSymbol() {
            return phoneticSymbol;
        }

        public void setPhoneticSymbol(String phoneticSymbol) {
            this.phoneticSymbol = phoneticSymbol;
        }

        public String getVideo() {
            return video;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        public String getVocabularyId() {
            return vocabularyId;
        }

        public void setVocabularyId(String vocabularyId) {
            this.vocabularyId = vocabularyId;
        }

        public String getVocabularyName() {
            return vocabularyName;
        }

        public void setVocabularyName(String vocabularyName) {
            this.vocabularyName = vocabularyName;
        }

        public List<WordPartBean> getItems() {
            return items;
        }

        public void setItems(List<WordPartBean> items) {
            this.items = items;
        }

        public String getIsImprove() {
            return isImprove;
        }

        public void setIsImprove(String isImprove) {
            this.isImprove = isImprove;
        }

        /**
         * One syllable of a word: its id, its display name and an audio string, all stored exactly
         * as set.
         */
        public static class WordPartBean implements Serializable {
            private String vocabularySyllableAudio;
            private String vocabularySyllableId;
            private String vocabularySyllableName;

            public String getVocabularySyllableAudio() {
                return vocabularySyllableAudio;
            }

            public void setVocabularySyllableAudio(String vocabularySyllableAudio) {
                this.vocabularySyllableAudio = vocabularySyllableAudio;
            }

            public String getVocabularySyllableId() {
                return vocabularySyllableId;
            }

            public void setVocabularySyllableId(String vocabularySyllableId) {
                this.vocabularySyllableId = vocabularySyllableId;
            }

            public String getVocabularySyllableName() {
                return vocabularySyllableName;
            }

            public void setVocabularySyllableName(String vocabularySyllableName) {
                this.vocabularySyllableName = vocabularySyllableName;
            }
        }

    }

}
