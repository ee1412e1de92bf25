/*
 * Holds validity details as five strings: the system time, an end date, a state, a show flag and a
 * user role. Nothing here parses the two dates or compares the end date with the system time.
 */
package cn.drarovik.ccstudentsclient.business.bean;

public class ValidState {

    private String sysDateTime;
    private String validityEndDate;
    private String validState;
    private String isShow;
    private String userRole;

    public String getUserRole() {
        return userRole;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public String getSysDateTime() {
        return sysDateTime;
    }

    public void setSysDateTime(String sysDateTime) {
        this.sysDateTime = sysDateTime;
    }

    public String getIsShow() {
        return isShow;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    public String getValidityEndDate() {
        return validityEndDate;
    }

    public void setValidityEndDate(String validityEndDate) {
        this.validityEndDate = validityEndDate;
    }

    public String getValidState() {
        return validState;
    }

    public void setValidState(String validState) {
        this.validState = validState;
    }
}
