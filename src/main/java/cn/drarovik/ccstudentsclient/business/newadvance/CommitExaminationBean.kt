/*
 * Holds the result of one exam round as a Serializable data class, so it can pass through Java
 * serialization whole. Every parameter has a default, so the class can be built with no arguments.
 */
package cn.drarovik.ccstudentsclient.business.newadvance

import java.io.Serializable

/**
 * Only mode is nullable, yet it defaults to an empty string. Serializing wordList or
 * errorQuestionList works only if their contents are serializable too.
 */
data class CommitExaminationBean(var accuracy: Int = 0,
                                 var star: Int = 0,
                                 var title: String = "",
                                 var wordList: List<Word> = emptyList(),
                                 var errorQuestionList: List<ErrorQuestionBean> = emptyList(),
                                 var overTime: Int = 0,
                                 var evaluate: String = "",
                                 var bigLevelId: String = "",
                                 var smallLevelId: String = "",
                                 var wordBookId: String = "",
                                 var mode: String? = "") : Serializable
