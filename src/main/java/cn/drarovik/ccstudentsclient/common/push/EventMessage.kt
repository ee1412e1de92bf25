/*
 * Plain holder for an event's integer type and payload; -1 means unset.
 */
package cn.drarovik.ccstudentsclient.common.push

/**
 * 事件消息
 */
class EventMessage {
    var msgType: Int = -1
    var msgObj: Any? = null
}
