package com.baijiahulian.pay.sdk.utils;

import java.io.File;

public class FileUtils {

    /**
     * The folder at path, made if missing; null when it cannot be made.
     */
    public static File createDirIfNotExists(String path) {
        File dir = new File(path);
        if (dir.isDirectory() || dir.mkdirs()) {
            return dir;
        }
        return null;
    }
}
