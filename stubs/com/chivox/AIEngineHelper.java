// Stand-in for Chivox's AIEngineHelper (called members only): the folder the engine keeps its files (records) in.
package com.chivox;

import android.content.Context;

import java.io.File;

public final class AIEngineHelper {
    private AIEngineHelper() {}

    public static File getFilesDir(Context context) {
        return context.getFilesDir();
    }
}
