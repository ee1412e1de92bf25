/*
 * Event object that can carry one PictureBookBean. The bean is set through the one-argument
 * constructor or the setter and read back with getBookBean.
 */
package cn.drarovik.ccstudentsclient.business.eventbean;

import cn.drarovik.ccstudentsclient.business.bean.PictureBookBean;

public class RefreshUnitListEvent {
    public RefreshUnitListEvent() {
    }

    public RefreshUnitListEvent(PictureBookBean bookBean) {
        this.bookBean = bookBean;
    }

    /**
     * Stays null when the no-argument constructor is used and the setter is never called.
     */
    private PictureBookBean bookBean;

    public PictureBookBean getBookBean() {
        return bookBean;
    }

    public void setBookBean(PictureBookBean bookBean) {
        this.bookBean = bookBean;
    }
}
