package cn.drarovik.ccstudentsclient.business.bean

/**
 * The sum of a student's class comments over a period: points, place and medals.
 */
data class Commentbean(
    var sum: Int = 0, var negative: Int = 0, var positive: Int = 0, var ranking: Int = 0,
    var gold: Int = 0, var silver: Int = 0, var copper: Int = 0, var progress: Int = 0
)
