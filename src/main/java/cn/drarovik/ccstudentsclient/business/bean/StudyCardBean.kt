package cn.drarovik.ccstudentsclient.business.bean

/**
 * A study card of the user: state "1" valid, "3" expired, else frozen; valid until endDate.
 */
data class StudyCardBean(var cardName: String? = null, var state: String? = null, var endDate: String? = null)
