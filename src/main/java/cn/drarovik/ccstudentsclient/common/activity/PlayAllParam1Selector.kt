/*
 * Primary sort key that returns a record's param1, used when PlayAllRecordRunnable orders
 * recordList2.
 */
package cn.drarovik.ccstudentsclient.common.activity

import cn.drarovik.ccstudentsclient.business.bean.RemarkRecordBean

internal object PlayAllParam1Selector : (RemarkRecordBean) -> Int {
    override fun invoke(it: RemarkRecordBean): Int {
        return it.param1
    }
}
