package cn.drarovik.ccstudentsclient.common.utils;

import java.io.File;
import java.io.FileOutputStream;

public class FileHelper {
    /** Deletes the folder at path with everything in it. */
    public static void deleteFolder(String path) {
        delete(new File(path));
    }

    static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) for (File child : children) delete(child);
        file.delete();
    }

    /** Opens path for writing, creating its folders; null when it cannot be opened. */
    public static FileOutputStream createFileOutputStream(String path) {
        try {
            File file = new File(path);
            if (file.getParentFile() != null) file.getParentFile().mkdirs();
            return new FileOutputStream(file);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
