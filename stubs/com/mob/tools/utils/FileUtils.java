// Stand-in for MobTools' FileUtils (called members only).
package com.mob.tools.utils;

import java.io.File;

public final class FileUtils {
    private FileUtils() {}

    /** Deletes everything inside the folder, keeping the folder; true when all of it went. */
    public static boolean deleteAllInDir(String dirPath) {
        File[] files = dirPath == null ? null : new File(dirPath).listFiles();
        boolean ok = true;
        if (files != null) for (File f : files) ok &= delete(f);
        return ok;
    }

    private static boolean delete(File f) {
        File[] children = f.listFiles();
        if (children != null) for (File c : children) delete(c);
        return f.delete();
    }
}
