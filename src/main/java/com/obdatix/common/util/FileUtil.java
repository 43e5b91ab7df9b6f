package com.obdatix.common.util;

import android.content.Context;

public class FileUtil {

    /** Deletes a cache file from the app's private files, e.g. "workclass.s". */
    public static boolean CleanFile(Context context, String fileName) {
        return context.deleteFile(fileName);
    }
}
