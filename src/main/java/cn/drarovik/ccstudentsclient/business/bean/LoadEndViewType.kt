package cn.drarovik.ccstudentsclient.business.bean

/**
 *@describe 布局类型
 */
 enum class LoadEndViewType {

    /**
     * Reordering these constants changes their ordinal values.
     */
    sysMessageType,//系统消息
    nlkExchangeType,//开联课

}
