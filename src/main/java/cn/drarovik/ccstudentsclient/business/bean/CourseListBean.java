/*
 * Holds a course view: status, class type and mode strings, plus a list of books and a list of
 * weekly plans. Plans and their week tasks implement the BaseRecyclerViewAdapterHelper item
 * interfaces. This lets one multi-type list adapter show plans as expandable rows and tasks as
 * their children, told apart by item type 0 and 1. The beans hold values only, and nothing here
 * checks that books, plans and tasks refer to each other consistently.
 */
package cn.drarovik.ccstudentsclient.business.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Not Serializable, unlike WeekTaskListBean, so a whole course cannot go through Java
 * serialization; BookListBean and PlanListBean are not declared Serializable either.
 */
public class CourseListBean {

    private String status;
    private String classType;
    private String classMode;
    private List<BookListBean> bookList;
    private List<PlanListBean> planList;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getClassType() {
        return classType;
    }

    public void setClassType(String classType) {
        this.classType = classType;
    }

    public List<PlanListBean> getPlanList() {
        return planList;
    }

    public String getClassMode() {
        return classMode;
    }

    public void setClassMode(String classMode) {
        this.classMode = classMode;
    }

    public void setPlanList(List<PlanListBean> planList) {
        this.planList = planList;
    }

    public List<BookListBean> getBookList() {
        return bookList;
    }

    public void setBookList(List<BookListBean> bookList) {
        this.bookList = bookList;
    }

    /**
     * One book entry; weekIndex is an int that reads 0 when absent, while the ids stay strings and
     * are null when absent.
     */
    public static class BookListBean {

        private int weekIndex;
        private String bookId;
        private String weekId;
        private String planId;
        private String bookName;
        private String img;
        private String study;

        public int getWeekIndex() {
            return weekIndex;
        }

        public void setWeekIndex(int weekIndex) {
            this.weekIndex = weekIndex;
        }

        public String getBookId() {
            return bookId;
        }

        public void setBookId(String bookId) {
            this.bookId = bookId;
        }

        public String getWeekId() {
            return weekId;
        }

        public void setWeekId(String weekId) {
            this.weekId = weekId;
        }

        public String getPlanId() {
            return planId;
        }

        public void setPlanId(String planId) {
            this.planId = planId;
        }

        public String getBookName() {
            return bookName;
        }

        public void setBookName(String bookName) {
            this.bookName = bookName;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getStudy() {
            return study;
        }

        public void setStudy(String study) {
            this.study = study;
        }
    }

    /**
     * An expandable header row. The expandable base class keeps its own sub-item list, and
     * setWeekTaskList below only stores this field without adding the tasks there. The tasks
     * therefore appear as children on expand only if they are also added to the base's sub items.
     */
    public static class PlanListBean extends AbstractExpandableItem<WeekTaskListBean> implements MultiItemEntity {

        private String unitName;
        private int weekIndex;
        private String weekId;
        private String study;
        private int clue;
        private List<WeekTaskListBean> weekTaskList;

        public int getClue() {
            return clue;
        }

        public void setClue(int clue) {
            this.clue = clue;
        }

        public String getUnitName() {
            return unitName;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        public String getWeekId() {
            return weekId;
        }

        public void setWeekId(String weekId) {
            this.weekId = weekId;
        }

        public int getWeekIndex() {
            return weekIndex;
        }

        public void setWeekIndex(int weekIndex) {
            this.weekIndex = weekIndex;
        }

        public String getStudy() {
            return study;
        }

        public void setStudy(String study) {
            this.study = study;
        }

        public List<WeekTaskListBean> getWeekTaskList() {
            return weekTaskList;
        }

        public void setWeekTaskList(List<WeekTaskListBean> weekTaskList) {
            this.weekTaskList = weekTaskList;
        }

        /**
         * Type 0 marks a plan row; it must differ from the 1 returned by WeekTaskListBean, or a
         * type-based adapter cannot pick a separate layout for each.
         */
        @Override
        public int getItemType() {
            return 0;
        }

        /**
         * Level 0 places every plan at the top level of the expandable tree; all plans share it
         * because the value is fixed.
         */
        @Override
        public int getLevel() {
            return 0;
        }
    }

    /**
     * A child row under a plan; it is Serializable, so a single task can be passed through Java
     * serialization on its own, without its plan.
     */
    public static class WeekTaskListBean implements MultiItemEntity, Serializable {

        private int clue;
        /**
         * multipleIndex and multiple are stored independently, and nothing keeps the index and the
         * string in step.
         */
        private int multipleIndex;
        private int position;
        private int power;
        private String practice;
        private String interest;
        /**
         * residueDegree, practice, interest, seqNo and multiple are kept as strings, so any number
         * in them is not parsed here; clue, power, gain, position and multipleIndex are ints that
         * read 0 when unset.
         */
        private String residueDegree;
        private String seqNo;
        private String taskId;
        private String content;
        private String name;
        private String multiple;
        private int gain;

        public int getClue() {
            return clue;
        }

        public void setClue(int clue) {
            this.clue = clue;
        }

        public int getMultipleIndex() {
            return multipleIndex;
        }

        public void setMultipleIndex(int multipleIndex) {
            this.multipleIndex = multipleIndex;
        }

        public String getMultiple() {
            return multiple;
        }

        public void setMultiple(String multiple) {
            this.multiple = multiple;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getPractice() {
            return practice;
        }

        public void setPractice(String practice) {
            this.practice = practice;
        }

        public String getInterest() {
            return interest;
        }

        public void setInterest(String interest) {
            this.interest = interest;
        }

        public String getResidueDegree() {
            return residueDegree;
        }

        public void setResidueDegree(String residueDegree) {
            this.residueDegree = residueDegree;
        }

        public String getSeqNo() {
            return seqNo;
        }

        public void setSeqNo(String seqNo) {
            this.seqNo = seqNo;
        }

        public int getGain() {
            return gain;
        }

        public void setGain(int gain) {
            this.gain = gain;
        }

        public String getTaskId() {
            return taskId;
        }

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getPower() {
            return power;
        }

        public void setPower(int power) {
            this.power = power;
        }

        /**
         * Fixed type 1 for every task row; there is no level override because this class
         * implements only MultiItemEntity, not the expandable base.
         */
        @Override
        public int getItemType() {
            return 1;
        }
    }
}
