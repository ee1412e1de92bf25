package cn.drarovik.ccstudentsclient.business.newadvance

import java.io.Serializable

//提问
data class Question(
    var question: String = "",              //问题详情
    var answer: String = "",           //该问题的回答
    var examinationQuestionId: String = ""  //问题的ID
) : Serializable
