package cn.drarovik.ccstudentsclient.common.activity

import cn.drarovik.ccstudentsclient.business.bean.RecordBean2

/**
 * Secondary sort key that orders records with equal param1.
 */
internal object PlayAllParam2Selector : (RecordBean2) -> Int {
    override fun invoke(it: RecordBean2): Int {
        return it.param2
    }
}
