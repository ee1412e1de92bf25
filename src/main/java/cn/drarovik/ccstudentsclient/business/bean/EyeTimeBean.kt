/*
 * A time value with record fields and a selection flag, each defaulting to empty, zero or false.
 */
package cn.drarovik.ccstudentsclient.business.bean

data class EyeTimeBean(
        var id:String="",
        var time:Int=0,
        var createDate:String="",
        var updateDate:String="",
        var isDefault:String="",
        var delFlag:String="",
        var isSelect:Boolean=false
)
