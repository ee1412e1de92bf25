/*
 * Mutable pair of float coordinates used as a Bézier path point.
 */
package cn.drarovik.ccstudentsclient.common.pullrefresh.cubic;

public class PPoint {
    public float x;
    public float y;
}
