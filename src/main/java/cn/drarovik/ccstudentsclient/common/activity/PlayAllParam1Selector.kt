package cn.drarovik.ccstudentsclient.common.activity

import cn.drarovik.ccstudentsclient.business.bean.RecordBean2

/**
 * Primary sort key for recordList2 in PlayAllRecordRunnable.
 */
internal object PlayAllParam1Selector : (RecordBean2) -> Int {
    override fun invoke(it: RecordBean2): Int {
        return it.param1
    }
}
