// Stand-in for ShareSDK's Platform (called members only): a share target by name.
package cn.sharesdk.framework;

public class Platform {
    public static final int ACTION_SHARE = 9;
    private final String name;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() { return name; }
}
