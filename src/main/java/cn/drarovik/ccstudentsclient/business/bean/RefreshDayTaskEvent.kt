/*
 * Declares an empty class with no properties, so only its type carries meaning.
 */
package cn.drarovik.ccstudentsclient.business.bean

class RefreshDayTaskEvent
