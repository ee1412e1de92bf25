/*
 * Wraps a list of CourseListBean.PlanListBean plan rows, reusing the course plan type; the list is
 * null until set.
 */
package cn.drarovik.ccstudentsclient.business.bean;

import java.util.List;

public class ChangeBookBean {
    private List<CourseListBean.PlanListBean> planList;

    public List<CourseListBean.PlanListBean> getPlanList() {
        return planList;
    }

    public void setPlanList(List<CourseListBean.PlanListBean> planList) {
        this.planList = planList;
    }
}
