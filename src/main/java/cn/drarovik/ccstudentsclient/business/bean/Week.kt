/*
 * Holds one week of course tasks as an expandable row in a multi-type list, with TaskBean as the
 * child type for its sub-items.
 */
package cn.drarovik.ccstudentsclient.business.bean

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity

class Week : AbstractExpandableItem<TaskBean>(), MultiItemEntity{
    /**
     * weekId : 当前周id
     * weekIndex : 当前周index
     * weekName : 第几周
     * tasks : []
     */
    
    var weekIndex: Int = 0
    var weekId: String = ""
    var weekName: String = ""
    var isStudy: String = ""
    var tasks: List<TaskBean> = emptyList()
    /**
     * Item type 0 and level 0 make this a top-level header row.
     */
    override fun getItemType(): Int {
        return 0
    }

    override fun getLevel(): Int {
        return 0

    }
}
