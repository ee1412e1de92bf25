/*
 * Holds the logged-in user's profile, token and settings as one ObjectBox row. All fields are
 * private, so the store reads and writes each one through its getter and setter pair. No
 * constructor is declared, so Java's default no-argument one is the only one there to build
 * instances. Every field but id and eyecareTime is a String, flags and codes included, so they are
 * compared as text and are null when never set.
 */
package cn.drarovik.ccstudentsclient.business.bean;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * The logged-in user, as login and codeLogin answer it (decrypted) and as ObjectBox keeps it.
 * The fields carry the property names of LoginBean_, which the store reads and writes.
 */
@Entity
public class LoginBean {
    /**
     * ObjectBox treats a null or zero id as a new object and assigns one on put; a set id makes
     * put replace that row.
     */
    @Id
    private Long id;
    /**
     * Kept beside id: id is the store's own key, while userId is the account's identity from the
     * login answer.
     */
    private String userId;
    private String mobile;
    private String name;
    private String schoolName;
    private String province;
    private String shortProvince;
    private String city;
    private String flag;
    private String userNumber;
    private String picUrl;
    private String openType;
    private String userType;
    /**
     * The session token; setting it changes only this object, and the stored copy changes on the
     * next put.
     */
    private String token;
    /**
     * Server time as text; nothing here parses it.
     */
    private String sysDateTime;
    /**
     * This and the next three fields form the student set (join flag, school name, distributor
     * number, cover image); the four teacher fields below hold the same set for the teacher side.
     */
    private String stuJoinSchool;
    private String stuSchoolName;
    private String stuDistributorNo;
    private String stuCoverImg;
    private String teacherJoinSchool;
    private String teacherSchoolName;
    private String teacherDistributorNo;
    private String teacherCoverImg;
    private String bindStatus;
    private String birthday;
    private String sex;
    private String schoolId;
    /**
     * The only int field besides the id, so it reads 0, not null, when never set.
     */
    private int eyecareTime;
    /**
     * This key and ccVideouserid are carried as received and stored in the same row as the rest of
     * the profile.
     */
    private String ccCloudApiKey;
    private String ccVideouserid;
    /**
     * A string flag, not a boolean, so tests compare its text value.
     */
    private String isFirstLogin;
    /**
     * Like isFirstLogin, a string flag rather than a boolean.
     */
    private String isMultiClassStage;

    /**
     * Null until the object has been put into the store or given an id.
     */
    public Long getId() {
        return id;
    }

    /**
     * Setting an id that already exists makes the next put overwrite that row.
     */
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Accessor names must follow each field's name, since the store reaches private fields through
     * them; renaming one side alone breaks that mapping.
     */
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getShortProvince() {
        return shortProvince;
    }

    public void setShortProvince(String shortProvince) {
        this.shortProvince = shortProvince;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getUserNumber() {
        return userNumber;
    }

    public void setUserNumber(String userNumber) {
        this.userNumber = userNumber;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getOpenType() {
        return openType;
    }

    public void setOpenType(String openType) {
        this.openType = openType;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSysDateTime() {
        return sysDateTime;
    }

    public void setSysDateTime(String sysDateTime) {
        this.sysDateTime = sysDateTime;
    }

    public String getStuJoinSchool() {
        return stuJoinSchool;
    }

    public void setStuJoinSchool(String stuJoinSchool) {
        this.stuJoinSchool = stuJoinSchool;
    }

    public String getStuSchoolName() {
        return stuSchoolName;
    }

    public void setStuSchoolName(String stuSchoolName) {
        this.stuSchoolName = stuSchoolName;
    }

    public String getStuDistributorNo() {
        return stuDistributorNo;
    }

    public void setStuDistributorNo(String stuDistributorNo) {
        this.stuDistributorNo = stuDistributorNo;
    }

    public String getStuCoverImg() {
        return stuCoverImg;
    }

    public void setStuCoverImg(String stuCoverImg) {
        this.stuCoverImg = stuCoverImg;
    }

    public String getTeacherJoinSchool() {
        return teacherJoinSchool;
    }

    public void setTeacherJoinSchool(String teacherJoinSchool) {
        this.teacherJoinSchool = teacherJoinSchool;
    }

    public String getTeacherSchoolName() {
        return teacherSchoolName;
    }

    public void setTeacherSchoolName(String teacherSchoolName) {
        this.teacherSchoolName = teacherSchoolName;
    }

    public String getTeacherDistributorNo() {
        return teacherDistributorNo;
    }

    public void setTeacherDistributorNo(String teacherDistributorNo) {
        this.teacherDistributorNo = teacherDistributorNo;
    }

    public String getTeacherCoverImg() {
        return teacherCoverImg;
    }

    public void setTeacherCoverImg(String teacherCoverImg) {
        this.teacherCoverImg = teacherCoverImg;
    }

    public String getBindStatus() {
        return bindStatus;
    }

    public void setBindStatus(String bindStatus) {
        this.bindStatus = bindStatus;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public int getEyecareTime() {
        return eyecareTime;
    }

    public void setEyecareTime(int eyecareTime) {
        this.eyecareTime = eyecareTime;
    }

    public String getCcCloudApiKey() {
        return ccCloudApiKey;
    }

    public void setCcCloudApiKey(String ccCloudApiKey) {
        this.ccCloudApiKey = ccCloudApiKey;
    }

    public String getCcVideouserid() {
        return ccVideouserid;
    }

    public void setCcVideouserid(String ccVideouserid) {
        this.ccVideouserid = ccVideouserid;
    }

    public String getIsFirstLogin() {
        return isFirstLogin;
    }

    public void setIsFirstLogin(String isFirstLogin) {
        this.isFirstLogin = isFirstLogin;
    }

    public String getIsMultiClassStage() {
        return isMultiClassStage;
    }

    public void setIsMultiClassStage(String isMultiClassStage) {
        this.isMultiClassStage = isMultiClassStage;
    }
}
