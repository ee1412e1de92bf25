/*
 * Serializable result holding totals and a list of VocabularyInfo groups. Each group pairs a
 * createDate string with the VocabularyListBean2 entities under it. The accessors only store and
 * return references.
 */
package cn.drarovik.ccstudentsclient.business.bean;

import java.io.Serializable;
import java.util.List;

public class WordForMeBean implements Serializable {
    private int totalCount;
    private int totalPageCount;
    private List<VocabularyInfo> vocabularyList;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getTotalPageCount() {
        return totalPageCount;
    }

    public void setTotalPageCount(int totalPageCount) {
        this.totalPageCount = totalPageCount;
    }

    public List<VocabularyInfo> getVocabularyList() {
        return vocabularyList;
    }

    public void setVocabularyList(List<VocabularyInfo> vocabularyList) {
        this.vocabularyList = vocabularyList;
    }

    /**
     * Not static, so each instance keeps a hidden reference to an outer WordForMeBean; creating
     * one needs that outer object, and serializing one writes the outer object too.
     */
    public class VocabularyInfo implements Serializable {
        private String createDate;
        /**
         * Holds the same VocabularyListBean2 type that ObjectBox persists, so these objects can be
         * put directly.
         */
        private List<VocabularyListBean2> vocabularyList;

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public List<VocabularyListBean2> getVocabularyList() {
            return vocabularyList;
        }

        public void setVocabularyList(List<VocabularyListBean2> vocabularyList) {
            this.vocabularyList = vocabularyList;
        }
    }

}
