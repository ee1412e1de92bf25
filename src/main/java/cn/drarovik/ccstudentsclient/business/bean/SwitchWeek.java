/*
 * Wraps one list of CourseListBean.WeekTaskListBean items. The setter stores the given list and
 * the getter returns that same list, which is null until set.
 */
package cn.drarovik.ccstudentsclient.business.bean;

import java.util.List;

public class SwitchWeek {
    private List<CourseListBean.WeekTaskListBean> weekTaskList;

    public List<CourseListBean.WeekTaskListBean> getWeekTaskList() {
        return weekTaskList;
    }

    public void setWeekTaskList(List<CourseListBean.WeekTaskListBean> weekTaskList) {
        this.weekTaskList = weekTaskList;
    }
}
