package cn.drarovik.ccstudentsclient.business.newadvance

import java.io.Serializable

/**
 * @Description: 句子成分分析json
 */
data class AdvanceSyllabicationBean(var answerList:List<String> = listOf(),
                                    var question:String = "",
                                    var examinationQuestionId:String = "",
                                    var bookId:String? = ""):Serializable
