/*
 * Holds one day's study record for a class: counts, flags and type as text, plus a book and week
 * name in a nested BookInfo. It is Serializable. Its only constructor takes the day, so each
 * record starts with its day set and every other field null.
 */
package cn.drarovik.ccstudentsclient.business.bean;

import java.io.Serializable;

public class StudyExcelBean implements Serializable {
    private String classId;
    private String errorCount;
    private String day;
    /**
     * Null until setBook runs.
     */
    private BookInfo book;
    private String negative;
    private String positive;
    private String workCount;
    private String unfinishedWorkCount;
    private String classType;


    /**
     * beginTime goes straight into day. There is no no-argument constructor.
     */
    public StudyExcelBean(String beginTime) {
        this.day=beginTime;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getErrorCount() {
        return errorCount;
    }

    public void setErrorCount(String errorCount) {
        this.errorCount = errorCount;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public BookInfo getBook() {
        return book;
    }

    public void setBook(BookInfo book) {
        this.book = book;
    }

    public String getNegative() {
        return negative;
    }

    public void setNegative(String negative) {
        this.negative = negative;
    }

    public String getPositive() {
        return positive;
    }

    public void setPositive(String positive) {
        this.positive = positive;
    }

    public String getWorkCount() {
        return workCount;
    }

    public void setWorkCount(String workCount) {
        this.workCount = workCount;
    }

    public String getUnfinishedWorkCount() {
        return unfinishedWorkCount;
    }

    public void setUnfinishedWorkCount(String unfinishedWorkCount) {
        this.unfinishedWorkCount = unfinishedWorkCount;
    }

    public String getClassType() {
        return classType;
    }

    public void setClassType(String classType) {
        this.classType = classType;
    }

    /**
     * A non-static inner class, so each BookInfo is bound to one StudyExcelBean and must be made
     * as outer.new BookInfo(). Serializing a BookInfo also writes that enclosing bean, which
     * therefore must be serializable too.
     */
    public class BookInfo implements Serializable{
         private String bookName;
         private String weekName;
         public String getBookName() {
         return bookName;
         }

         public void setBookName(String bookName) {
         this.bookName = bookName;
         }

        public String getWeekName() {
            return weekName;
        }

        public void setWeekName(String weekName) {
            this.weekName = weekName;
        }
    }
}
