/*
 * Holds a nullable count that defaults to zero, so null and zero stay distinct.
 */
package cn.drarovik.ccstudentsclient.business.bean

data class NextQuestionBean(var rightCount: Int? = 0)
