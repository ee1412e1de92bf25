package cn.drarovik.ccstudentsclient.business.bean

/**
 * One every-day task; obtain changes once its energy is claimed.
 */
data class StuEveryTask(
    var content: String = "",
    var power: Int = 0,
    var obtain: String = "",
    var finish: String = "",
    var type: Int = 0,
    var name: String = ""
)
