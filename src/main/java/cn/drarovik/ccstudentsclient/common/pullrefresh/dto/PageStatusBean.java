package cn.drarovik.ccstudentsclient.common.pullrefresh.dto;

/**
 * The paging state sent with a load: pId is the count of items already loaded (1 when none).
 */
public class PageStatusBean extends Dto {
    private int pId;

    public int getpId() {
        return pId;
    }

    public void setpId(int pId) {
        this.pId = pId;
    }
}
