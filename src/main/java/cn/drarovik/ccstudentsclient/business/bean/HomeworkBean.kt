/*
 * Holds one homework task record for a student, covering its class, task identity, deadline,
 * completion state, scores and count fields. Being a data class, its equality, hash, copy and text
 * form come from the constructor properties, and Serializable lets Java serialization write it
 * whole.
 */
package cn.drarovik.ccstudentsclient.business.bean

import java.io.Serializable

/**
 * Only the four Int counts and totalScore are non-null; every other field may be null. classTaskId
 * and examinationId are var, so they can be reassigned after construction.
 */
data class HomeworkBean (
    val backWork: String?,
    val bookId: String?, //  课本id
    val category: String?,
    val checked: String?, //  是否检查
    val teacherId: String?,
    val classId: String?, //  班级id
    val className: String?, //  班级名称
    var classTaskId: String?, //  班级作业关联关系表id
    val clue: String?,
    val content: String?,
    val due: String?,
    val endDate: Long?, //  作业提交截止时间
    val exercise: String?,
    val finishDate: String?, //  作业完成时间
    val finishState: String?,
    val finishWorkCount: Int, //  已完成人数
    val highScore: String?, //  最高分
    val historyCount:Int,
    val multiple: String?,
    val previewWork : String?,
    val score: String?, //  该学生的分数
    val seqNo : String?,
    val  taskId: String?, //  作业id
    val  taskName: String?, //  作业名称
    val  taskType: String?,
    val  title: String?,
    val  weekIndex: String?, //  周
    val  workCount: Int, //  人数
    val  writtenWork: String?,
    var examinationId: String?,
    val endTime: String?,
    val commentCount:Int, //  评论数量

    val backWorkTaskType: String?,
    val packageType: String?,
    val isPaperSubmit:String?,
    val isOnlineSubmit: String?, //  是否需要提交作业
    val totalScore: String
):Serializable
