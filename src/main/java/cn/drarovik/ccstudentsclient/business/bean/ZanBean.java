/*
 * Wraps one list of student entries, reusing XunkeBean's nested StusBean type rather than
 * declaring its own.
 */
package cn.drarovik.ccstudentsclient.business.bean;

import java.util.List;

public class ZanBean {

    private List<XunkeBean.ItemsBean.StusBean> stus;

    public List<XunkeBean.ItemsBean.StusBean> getStus() {
        return stus;
    }

    public void setStus(List<XunkeBean.ItemsBean.StusBean> stus) {
        this.stus = stus;
    }
}
