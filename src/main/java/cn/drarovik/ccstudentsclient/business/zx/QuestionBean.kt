package cn.drarovik.ccstudentsclient.business.zx

import java.io.Serializable

/**
 * A question of a word-division paper (WordCutBean.questionList); nothing reads its content yet.
 */
class QuestionBean : Serializable
