/*
 * Secondary sort key that returns param2, which orders records that have equal param1.
 */
package cn.drarovik.ccstudentsclient.common.activity

import cn.drarovik.ccstudentsclient.business.bean.RemarkRecordBean

internal object PlayAllParam2Selector : (RemarkRecordBean) -> Int {
    override fun invoke(it: RemarkRecordBean): Int {
        return it.param2
    }
}
