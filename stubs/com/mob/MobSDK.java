// Stand-in for MobSDK (called members only): nothing to set up without the share service.
package com.mob;

import android.content.Context;

public final class MobSDK {
    private MobSDK() {}

    public static void init(Context context) {}

    public static void submitPolicyGrantResult(boolean granted, Object callback) {}
}
