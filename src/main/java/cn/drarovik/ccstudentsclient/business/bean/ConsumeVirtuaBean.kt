package cn.drarovik.ccstudentsclient.business.bean

/**
 * The answer of consumeVirtualCurrency; no caller reads it.
 */
class ConsumeVirtuaBean
