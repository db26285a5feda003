/*
 * Deletes the files of a downloaded lecture: one file, or a folder with all it holds.
 */
package app.util;

import java.io.File;

public final class FileUtils {

    private FileUtils() {
    }

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }

    public static boolean deleteDirectory(File directory) {
        File[] children = directory.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteDirectory(child);
                } else {
                    child.delete();
                }
            }
        }
        return directory.delete();
    }
}
