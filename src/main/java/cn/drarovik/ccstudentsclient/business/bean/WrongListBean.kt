/*
 * Holds a question count and question list, both defaulting to empty values.
 */
package cn.drarovik.ccstudentsclient.business.bean

data class WrongListBean(
    /**
     * count : 2
     * questionList : []
     */
    
    var count: String? = "",
    var questionList: List<QuestionTop>? = emptyList()
    
)
