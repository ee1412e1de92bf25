package cn.drarovik.ccstudentsclient.business.bean

/**
 * Name: SchoolExchangeBean
 * Package: cn.drarovik.ccstudentsclient.business.bean
  */
data class SchoolExchangeBean(
    val userId: String,
    val virtualTime: String,
    val rewardName: String,
    val userName: String
)
