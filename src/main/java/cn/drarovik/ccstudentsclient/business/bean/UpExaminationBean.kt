/*
 * Holds one exam result as a Serializable data class: scores, times, the wrong questions and weak
 * knowledge points, ids, and the score list used for drawing a chart.
 */
package cn.drarovik.ccstudentsclient.business.bean

import java.io.Serializable

/**
 * Every property is mutable and nullable, and all but scoreList default to empty or zero, so
 * scoreList must always be passed, even if only as null.
 */
data class UpExaminationBean(
    var title: String? = "",
    var count: Int? = 0,
    var taskName: String? = "",
    var newscore: Int? = 0,//成绩
    var score: Int? = 0,//历史最高
    var highScore: Int? = 0,//超越百分比
    var newMinTime: Int? = 0,//用时
    var minTime: Int? = 0,//最短时间
    var topTen: String? = "",//前五分之一或小于5分钟
    var onTime: String? = "",//准时还是延时
    var finishTime: String? = "",//完成或未完成
    var errorQuestion: List<ErrorQuestion>? = emptyList(),//构建题目是拿着一个化作答集合
    var errorQuestionCount: Int? = 0,//数量
    var knowList: List<String>? = emptyList(),//错误知识点
    var knowCount: Int? = 0,//需要学习的知识点数
    var moreExercise: String? = "",
    var examinationId: String? = "",
    var clue: String? = "",
    var classId: String? = "",//班级id，用来标识回到主页
    var classTaskId: String? = "",//科目名称
    var userId: String? = "",
    var scoreList: List<Int>?//用来画图的集合
) : Serializable
