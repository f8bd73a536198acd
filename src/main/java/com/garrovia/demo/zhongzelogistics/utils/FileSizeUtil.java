/*
 * Sums the byte sizes of a file or a whole folder tree and scales the total to the requested unit.
 */
package com.garrovia.demo.zhongzelogistics.utils;

import java.io.File;

public class FileSizeUtil {

    public static final int SIZETYPE_B = 1;
    public static final int SIZETYPE_KB = 2;
    public static final int SIZETYPE_MB = 3;

    /** The size of a file or of a folder's files, in bytes (1), KB (2) or MB (3). */
    public static double getFileOrFilesSize(String filePath, int sizeType) {
        double size = sizeOf(new File(filePath));
        if (sizeType == SIZETYPE_KB) {
            return size / 1024;
        }
        if (sizeType == SIZETYPE_MB) {
            return size / 1024 / 1024;
        }
        // Any sizeType other than 2 or 3 returns plain bytes; for example, 2097152 bytes with 3
        // gives 2.0.
        return size;
    }

    private static long sizeOf(File file) {
        // Anything that is not a folder reports its own length, so a missing path counts as 0.
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }
}
