/*
 * Callback that reports whether the answer to one examination question was correct.
 */
package cn.drarovik.ccstudentsclient.business.shaoguan

public interface QuesitionResultCallBack {

    //作答结果-true:正确,false:错误
    open fun result(result: Boolean, examinationQuestionId: String)
}
