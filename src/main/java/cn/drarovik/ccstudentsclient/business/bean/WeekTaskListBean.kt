/*
 * Describes one weekly task as a list row that can be serialized, for example to pass it between
 * screens; the text fields stay null until set.
 */
package cn.drarovik.ccstudentsclient.business.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

import java.io.Serializable

class WeekTaskListBean : MultiItemEntity, Serializable {
    /**
     * content : 视频回顾：语速和清晰度
     * gain : 0
     * multiple : 8
     * multipleIndex : 3
     * name : 视频回顾：语速和清晰度
     * position : 0
     * power : 0
     * seqNo : 5400
     * taskId : 1afa3be8ad764cf3
     */
    
    
    
    var content: String? = null
    var gain: Int = 0
    var multiple: String? = null
    var multipleIndex: Int = 0
    var name: String? = null
    var position: Int = 0
    var power: Int = 0
    var seqNo: String? = null
    var taskId: String? = null
    /**
     * Type 1 differs from Week's type 0, so one multi-type adapter can lay out task rows
     * differently from week rows.
     */
    override fun getItemType(): Int {
        return 1
    }
}
