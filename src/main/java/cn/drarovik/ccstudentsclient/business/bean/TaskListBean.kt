/*
 * Summary of task progress: counts, power values and per-task entries.
 */
package cn.drarovik.ccstudentsclient.business.bean

data class TaskListBean(
    var notObtained: Int = 0,//未完成任务数量
    var obtainPower: Int = 0,//当前任务能力值
    var obtainedProportion: String = "",
    var myPower: String = "",//总能力值
    var stuEveryTaskList: List<StuEveryTask> = emptyList(),//任务列表
    var totalPower: Int = 0,
    var finishOther: String = ""//完成情况
)
