/*
 * Task list entry for a multi-type adapter.
 */
package cn.drarovik.ccstudentsclient.business.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

class TaskBean : MultiItemEntity {
    var taskId: String = ""
    var taskName: String = ""
    var targetType: String = ""
    /**
     * Always 1, so every TaskBean shares one view type.
     */
    override fun getItemType(): Int {
        return 1
    }
}
