/*
 * Holds one sentence pattern: its target, name, clauses, study flag, neighbouring sentences and
 * structure.
 */
package cn.drarovik.ccstudentsclient.business.bean

/**
 * Every property is nullable but defaults to an empty string, an empty list or false.
 */
data class Pattern(
    var targetId: String ?= "",
    var targetType: String ?= "",
    var name: String? = "",
    var clauseList: MutableList<Clause>? = mutableListOf(),
    var isStudy: Boolean ?= false,
    var sentenceBefore: String? = "",
    var sentenceAfter: String? = "",
    var structure: String? = ""
)
