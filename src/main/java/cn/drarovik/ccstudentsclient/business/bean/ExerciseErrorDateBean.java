/*
 * Holds a list of dates as plain strings; the getter returns the stored list itself, which is null
 * until set.
 */
package cn.drarovik.ccstudentsclient.business.bean;

import java.io.Serializable;
import java.util.List;

public class ExerciseErrorDateBean implements Serializable {

    private List<String> errorDate;

    public List<String> getErrorDate() {
        return errorDate;
    }

    public void setErrorDate(List<String> errorDate) {
        this.errorDate = errorDate;
    }
}
