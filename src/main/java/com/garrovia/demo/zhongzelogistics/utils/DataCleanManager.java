/*
 * Measures and empties the app's internal cache folder and, only while external storage is
 * mounted, its external cache folder too. Both walk the folders recursively; clearing removes
 * everything inside but keeps the cache folders themselves.
 */
package com.garrovia.demo.zhongzelogistics.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

/** The size of the app's cache folders, and their clearing. */
public class DataCleanManager {

    /** The cache size in megabytes, such as "0.00M". */
    public static String getTotalCacheSize(Context context) throws Exception {
        long size = folderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += folderSize(context.getExternalCacheDir());
        }
        // Locale.US fixes the decimal point; 1572864 bytes is 1.5 MB and so gives "1.50M".
        return String.format(Locale.US, "%.2fM", size / 1024.0 / 1024.0);
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    private static long folderSize(File file) {
        // A null or missing folder counts as 0 bytes, which covers an absent external cache.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += folderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File folder) {
        File[] children = folder == null ? null : folder.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Empties a child folder before deleting it, since File.delete does not remove a
            // folder that still has contents.
            deleteContents(child);
            child.delete();
        }
    }
}
