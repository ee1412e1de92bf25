/*
 * Stores one ObjectBox record of target, task and user ids; an id of 0 lets ObjectBox assign the
 * key when the record is saved.
 */
package cn.drarovik.ccstudentsclient.business.bean

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

@Entity
data class IsStudy constructor(
    @Id
    var id:Long =0L,
    var targetId:String? ="",
    var taskId:String? ="",
    var uId:String? ="",
)
