/*
 * Holds the paged reward listing as plain getters and setters with no logic of its own. The outer
 * bean carries the last-page flag and the list of RewardBean. Each RewardBean nests one reward
 * record, its attachments and its property entries. The nested beans implement Serializable, so
 * one reward and everything under it can be serialized as a single object graph; the outer page
 * bean does not implement it.
 */
package cn.drarovik.ccstudentsclient.business.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of rewards to exchange energy for: each real (eReward) or virtual (eVirtualReward)
 * reward with its pictures (attachType "1") and its price and state. rewardNumber and
 * exchangeLimit -1 mean unlimited.
 */
public class RewardListBean {
    private boolean isLastPage;
    private List<RewardBean> list;

    /**
     * The getter keeps the doubled prefix that bean naming gives a boolean field called
     * isLastPage, and bean-based mappers derive the property name from this exact spelling.
     */
    public boolean isIsLastPage() { return isLastPage; }
    public void setIsLastPage(boolean isLastPage) { this.isLastPage = isLastPage; }
    public List<RewardBean> getList() { return list; }
    public void setList(List<RewardBean> list) { this.list = list; }

    /**
     * Both reward fields share the type ERewardBean, so code reading a reward has to check which
     * of the two is set; nothing here requires exactly one of them to be non-null.
     */
    public static class RewardBean implements Serializable {
        private ERewardBean eReward;
        private ERewardBean eVirtualReward;
        private List<EAttachsBean> eAttachs;
        private List<RewardPropertyVOsBean> rewardPropertyVOs;

        public ERewardBean getEReward() { return eReward; }
        public void setEReward(ERewardBean eReward) { this.eReward = eReward; }
        /**
         * This accessor is spelled geteVirtualReward, unlike getEReward above, so callers must use
         * this exact casing and bean introspection derives a differently cased property name for
         * it.
         */
        public ERewardBean geteVirtualReward() { return eVirtualReward; }
        public void seteVirtualReward(ERewardBean eVirtualReward) { this.eVirtualReward = eVirtualReward; }
        public List<EAttachsBean> getEAttachs() { return eAttachs; }
        public void setEAttachs(List<EAttachsBean> eAttachs) { this.eAttachs = eAttachs; }
        public List<RewardPropertyVOsBean> getRewardPropertyVOs() { return rewardPropertyVOs; }
        public void setRewardPropertyVOs(List<RewardPropertyVOsBean> rewardPropertyVOs) { this.rewardPropertyVOs = rewardPropertyVOs; }

        public static class ERewardBean implements Serializable {
            private String rewardId;
            private String rewardName;
            private int rewardNumber;
            private int exchangeLimit;
            private String rewardDes;

            public String getRewardId() { return rewardId; }
            public void setRewardId(String rewardId) { this.rewardId = rewardId; }
            public String getRewardName() { return rewardName; }
            public void setRewardName(String rewardName) { this.rewardName = rewardName; }
            public int getRewardNumber() { return rewardNumber; }
            public void setRewardNumber(int rewardNumber) { this.rewardNumber = rewardNumber; }
            public int getExchangeLimit() { return exchangeLimit; }
            public void setExchangeLimit(int exchangeLimit) { this.exchangeLimit = exchangeLimit; }
            public String getRewardDes() { return rewardDes; }
            public void setRewardDes(String rewardDes) { this.rewardDes = rewardDes; }
        }

        public static class EAttachsBean implements Serializable {
            private String attachType;
            private String attachKey;

            public String getAttachType() { return attachType; }
            public void setAttachType(String attachType) { this.attachType = attachType; }
            public String getAttachKey() { return attachKey; }
            public void setAttachKey(String attachKey) { this.attachKey = attachKey; }
        }

        /**
         * rewardStatus and redeemStatus are Strings, so they must be compared with equals rather
         * than ==; redeemNum is a plain count that nothing here bounds.
         */
        public static class RewardPropertyVOsBean implements Serializable {
            private int redeemNum;
            private String rewardStatus;
            private String redeemStatus;

            public int getRedeemNum() { return redeemNum; }
            public void setRedeemNum(int redeemNum) { this.redeemNum = redeemNum; }
            public String getRewardStatus() { return rewardStatus; }
            public void setRewardStatus(String rewardStatus) { this.rewardStatus = rewardStatus; }
            public String getRedeemStatus() { return redeemStatus; }
            public void setRedeemStatus(String redeemStatus) { this.redeemStatus = redeemStatus; }
        }
    }
}
