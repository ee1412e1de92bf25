/*
 * Holds the school home page as one object: the user's name and head, the school's name, slogan
 * and logo, a text message, int counters, the list of classes and the list of home tiles. Counters
 * are ints, so a missing one reads 0, while the lists stay null when not set. Only ClassListBean
 * implements Serializable, so a class entry can be put into an Intent or Bundle on its own, while
 * MainBean2 itself and its tiles cannot be Java-serialized.
 */
package cn.drarovik.ccstudentsclient.business.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The home page of the school: the user, the school, the counters, the classes and the tiles.
 */
public class MainBean2 {
    /**
     * name and head belong to the user; schoolName and the next two fields belong to the school.
     */
    private String name;
    private String head;
    private String schoolName;
    private String schoolSlogan;
    private String schoolLogo;
    private String message;
    /**
     * Several counters share names with RefreshHomeBean's fields (power, newTaskCount,
     * newChallengeCount, notObtained), so a refresh can be copied over them by name.
     */
    private int power;
    /**
     * signState is an int code, not a boolean; its values are not fixed here.
     */
    private int signState;
    private int sysMessage;
    private int notObtained;
    private int newTaskCount;
    private int newChallengeCount;
    private List<ClassListBean> classList;
    /**
     * The field and its accessors keep the exact UIlist spelling, and the lImage getter likewise
     * is getLImage.
     */
    private List<UIlistBean> UIlist;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getHead() { return head; }
    public void setHead(String head) { this.head = head; }
    public String getSchoolName() { return schoolName; }
    public void setSchoolName(String schoolName) { this.schoolName = schoolName; }
    public String getSchoolSlogan() { return schoolSlogan; }
    public void setSchoolSlogan(String schoolSlogan) { this.schoolSlogan = schoolSlogan; }
    public String getSchoolLogo() { return schoolLogo; }
    public void setSchoolLogo(String schoolLogo) { this.schoolLogo = schoolLogo; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public int getPower() { return power; }
    public void setPower(int power) { this.power = power; }
    public int getSignState() { return signState; }
    public void setSignState(int signState) { this.signState = signState; }
    public int getSysMessage() { return sysMessage; }
    public void setSysMessage(int sysMessage) { this.sysMessage = sysMessage; }
    public int getNotObtained() { return notObtained; }
    public void setNotObtained(int notObtained) { this.notObtained = notObtained; }
    public int getNewTaskCount() { return newTaskCount; }
    public void setNewTaskCount(int newTaskCount) { this.newTaskCount = newTaskCount; }
    public int getNewChallengeCount() { return newChallengeCount; }
    public void setNewChallengeCount(int newChallengeCount) { this.newChallengeCount = newChallengeCount; }
    public List<ClassListBean> getClassList() { return classList; }
    public void setClassList(List<ClassListBean> classList) { this.classList = classList; }
    public List<UIlistBean> getUIlist() { return UIlist; }
    public void setUIlist(List<UIlistBean> UIlist) { this.UIlist = UIlist; }

    /**
     * Every field is a String, classMode and nowStuding included, so compare them as text.
     */
    public static class ClassListBean implements Serializable {
        private String classId;
        private String className;
        private String appId;
        private String schoolId;
        private String classMode;
        private String nowStuding;

        public String getClassId() { return classId; }
        public void setClassId(String classId) { this.classId = classId; }
        public String getClassName() { return className; }
        public void setClassName(String className) { this.className = className; }
        public String getAppId() { return appId; }
        public void setAppId(String appId) { this.appId = appId; }
        public String getSchoolId() { return schoolId; }
        public void setSchoolId(String schoolId) { this.schoolId = schoolId; }
        public String getClassMode() { return classMode; }
        public void setClassMode(String classMode) { this.classMode = classMode; }
        public String getNowStuding() { return nowStuding; }
        public void setNowStuding(String nowStuding) { this.nowStuding = nowStuding; }
    }

    /**
     * One home tile: seqNo and shape are ints and the rest are text; nothing here sorts tiles by
     * seqNo or checks shape's range.
     */
    public static class UIlistBean {
        private int seqNo;
        private int shape;
        private String name;
        private String image;
        private String lImage;
        /**
         * newMessage is a String, not a count like the int counters above.
         */
        private String newMessage;
        private String subhead;

        public int getSeqNo() { return seqNo; }
        public void setSeqNo(int seqNo) { this.seqNo = seqNo; }
        public int getShape() { return shape; }
        public void setShape(int shape) { this.shape = shape; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getImage() { return image; }
        public void setImage(String image) { this.image = image; }
        public String getLImage() { return lImage; }
        public void setLImage(String lImage) { this.lImage = lImage; }
        public String getNewMessage() { return newMessage; }
        public void setNewMessage(String newMessage) { this.newMessage = newMessage; }
        public String getSubhead() { return subhead; }
        public void setSubhead(String subhead) { this.subhead = subhead; }
    }

    /**
     * Declares no fields, so it carries no data and nothing maps into it.
     */
    public static class AdvertisingBean {
    }
}
