// Stand-in for ShareSDK's QZone platform (called members only: its name).
package cn.sharesdk.tencent.qzone;

public final class QZone {
    public static final String NAME = "QZone";

    private QZone() {}
}
