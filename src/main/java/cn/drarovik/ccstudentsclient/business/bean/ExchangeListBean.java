/*
 * Holds one page of exchange records and whether it is the last page; every field is read and
 * written through a getter and setter pair, and all record fields are plain strings.
 */
package cn.drarovik.ccstudentsclient.business.bean;

import java.util.List;

/**
 * A page of the user's exchanged rewards. rewardType "0" is a prize with a redeem code (status
 * "1": not yet collected), else an unlocked course (resourceId, classId).
 */
public class ExchangeListBean {
    private boolean isLastPage;
    /**
     * Null until set; no empty list is supplied by default.
     */
    private List<ExchangeBean> list;

    /**
     * The flag's getter is isIsLastPage, not isLastPage, so code reading it must use that name.
     */
    public boolean isIsLastPage() { return isLastPage; }
    public void setIsLastPage(boolean isLastPage) { this.isLastPage = isLastPage; }
    public List<ExchangeBean> getList() { return list; }
    public void setList(List<ExchangeBean> list) { this.list = list; }

    /**
     * Codes such as rewardType and status are strings, so compare them as text, e.g.
     * "0".equals(getRewardType()).
     */
    public static class ExchangeBean {
        private String rewardName;
        private String rewardType;
        /**
         * Kept as the received text; nothing here parses it.
         */
        private String updateDate;
        private String status;
        private String resourceId;
        private String classId;
        private String redeemCode;

        public String getRewardName() { return rewardName; }
        public void setRewardName(String rewardName) { this.rewardName = rewardName; }
        public String getRewardType() { return rewardType; }
        public void setRewardType(String rewardType) { this.rewardType = rewardType; }
        public String getUpdateDate() { return updateDate; }
        public void setUpdateDate(String updateDate) { this.updateDate = updateDate; }
        public String getStatus() { return status; }
        public void setStatus(String status) { this.status = status; }
        public String getResourceId() { return resourceId; }
        public void setResourceId(String resourceId) { this.resourceId = resourceId; }
        public String getClassId() { return classId; }
        public void setClassId(String classId) { this.classId = classId; }
        public String getRedeemCode() { return redeemCode; }
        public void setRedeemCode(String redeemCode) { this.redeemCode = redeemCode; }
    }
}
