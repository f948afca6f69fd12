package com.common.common.utils;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class FileProviderUtils {

    public static String getFileProviderAuthorities(Context context) {
        return context.getPackageName() + ".fileprovider";
    }

    /**
     * A content Uri for the file under the app's file-provider authority.
     */
    public static Uri getFileUri(Context context, File file) {
        return new Uri.Builder().scheme("content").authority(getFileProviderAuthorities(context))
                .path(file.getAbsolutePath()).build();
    }
}
