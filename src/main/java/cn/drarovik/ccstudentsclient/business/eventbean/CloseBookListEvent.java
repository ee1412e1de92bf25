/*
 * Marker type with no fields; only its class carries meaning.
 */
package cn.drarovik.ccstudentsclient.business.eventbean;

public class CloseBookListEvent {
}
