/*
 * Serializable holder for one page of per-question error records: two int totals, which read 0
 * until set, and a list of entries. Both the outer class and its nested entry class implement
 * Serializable, so the whole object can be serialized, as long as the List implementation stored
 * here is serializable too.
 */
package cn.drarovik.ccstudentsclient.business.bean;

import java.io.Serializable;
import java.util.List;

public class WrongAnalysisBean implements Serializable {

    /**
     * Plain int, so an unset total reads as 0 rather than null and cannot be told apart from a
     * real zero.
     */
    private int totalCount;
    /**
     * Stored as given; no check ties it to totalCount or to the size of errorQueratList.
     */
    private int totalPageCount;
    /**
     * Java serialization writes this list with the outer object, so whatever list is set here must
     * be serializable or writing the bean throws NotSerializableException.
     */
    private List<ErrorQueratListBean> errorQueratList;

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

    public List<ErrorQueratListBean> getErrorQueratList() {
        return errorQueratList;
    }

    public void setErrorQueratList(List<ErrorQueratListBean> errorQueratList) {
        this.errorQueratList = errorQueratList;
    }

    /**
     * Must stay Serializable itself, because entries are written as part of the outer bean's list.
     */
    public static class ErrorQueratListBean implements Serializable {

        private String questionId;
        private String questionStemId;
        private String questionKnowId;
        /**
         * Count kept as an int that defaults to 0, so an entry that was never set reads as zero
         * errors.
         */
        private int errorTimes;
        private String bookId;
        /**
         * Kept as raw text; no date parsing or time-zone handling happens here.
         */
        private String dateTime;
        private String kind;
        /**
         * Question body kept as one string, stored and returned without any change.
         */
        private String questionContent;

        public String getQuestionId() {
            return questionId;
        }

        public void setQuestionId(String questionId) {
            this.questionId = questionId;
        }

        public String getQuestionStemId() {
            return questionStemId;
        }

        public void setQuestionStemId(String questionStemId) {
            this.questionStemId = questionStemId;
        }

        public String getQuestionKnowId() {
            return questionKnowId;
        }

        public void setQuestionKnowId(String questionKnowId) {
            this.questionKnowId = questionKnowId;
        }

        public int getErrorTimes() {
            return errorTimes;
        }

        public void setErrorTimes(int errorTimes) {
            this.errorTimes = errorTimes;
        }

        public String getBookId() {
            return bookId;
        }

        public void setBookId(String bookId) {
            this.bookId = bookId;
        }

        public String getDateTime() {
            return dateTime;
        }

        public void setDateTime(String dateTime) {
            this.dateTime = dateTime;
        }

        public String getKind() {
            return kind;
        }

        public void setKind(String kind) {
            this.kind = kind;
        }

        public String getQuestionContent() {
            return questionContent;
        }

        public void setQuestionContent(String questionContent) {
            this.questionContent = questionContent;
        }
    }
}
