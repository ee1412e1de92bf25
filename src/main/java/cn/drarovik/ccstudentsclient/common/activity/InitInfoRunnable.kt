/*
 * A single shared Runnable whose run does nothing when posted.
 */
package cn.drarovik.ccstudentsclient.common.activity

object InitInfoRunnable : Runnable {
    override fun run() {
    }
}
