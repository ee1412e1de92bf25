/*
 * Wraps one list of MainBean2.UIlistBean items, stored and returned as given.
 */
package cn.drarovik.ccstudentsclient.business.bean;

import java.util.List;

public class SwitchClassBean {
    private List<MainBean2.UIlistBean> UIlist;

    public List<MainBean2.UIlistBean> getUIlist() {
        return UIlist;
    }

    public void setUIlist(List<MainBean2.UIlistBean> UIlist) {
        this.UIlist = UIlist;
    }
}
