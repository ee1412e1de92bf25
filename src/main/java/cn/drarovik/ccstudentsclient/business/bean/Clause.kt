/*
 * Holds optional strings that default to empty; isDefault has no default value, so each
 * constructor call must pass it, even if null.
 */
package cn.drarovik.ccstudentsclient.business.bean

data class Clause(
    var word: String? = "",
    var audio: String? = "",
    var translate: String? = "",
    var couplet: String? = "",
    var coupletTranslate: String? = "",
    var coupletAudio: String? = "",
    var isDefault: Int?
    )
