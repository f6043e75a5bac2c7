// Stand-in for RxTools (com.vondear.rxtools.RxFileTool): file checks and deletion with java.io.File.
package com.vondear.rxtools;

import java.io.File;

public class RxFileTool {

    public static boolean fileExists(String filePath) {
        return filePath != null && new File(filePath).exists();
    }

    /** Deletes one file; false if the path is not a file or could not be deleted. */
    public static boolean deleteFile(String srcFilePath) {
        if (srcFilePath == null) {
            return false;
        }
        File file = new File(srcFilePath);
        return file.isFile() && file.delete();
    }

    /** Deletes everything inside the folder (the folder itself stays); false if anything remains. */
    public static boolean delAllFile(String dirPath) {
        if (dirPath == null) {
            return false;
        }
        File dir = new File(dirPath);
        if (!dir.isDirectory()) {
            return false;
        }
        return deleteContents(dir);
    }

    private static boolean deleteContents(File dir) {
        boolean ok = true;
        File[] children = dir.listFiles();
        if (children == null) {
            return false;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                ok &= deleteContents(child);
            }
            ok &= child.delete();
        }
        return ok;
    }
}
