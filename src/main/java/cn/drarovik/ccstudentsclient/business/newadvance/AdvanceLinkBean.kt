package cn.drarovik.ccstudentsclient.business.newadvance

import java.io.Serializable

/**
 * 进阶模式答题bean
 */
data class AdvanceLinkBean(
    var randomAnswer: List<String> = listOf(),
    var questionList: List<Question> = listOf()
):Serializable
