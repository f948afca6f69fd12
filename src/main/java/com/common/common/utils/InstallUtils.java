/*
 * Reads the app's install times through VersionUtils.packageInfo, checks whether another package
 * is installed, and hands an APK to the system installer through a content Uri from
 * FileProviderUtils. The time methods give 0 when no package info is available.
 */
package com.common.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;

public class InstallUtils {
    private static final InstallUtils instance = new InstallUtils();

    public static InstallUtils getInstance() {
        return instance;
    }

    public long getFirstInstallTime(Context context) {
        PackageInfo info = VersionUtils.packageInfo(context);
        return info == null ? 0L : info.firstInstallTime;
    }

    /**
     * When the installed version was installed (its last update).
     */
    public long getCurrentInstallTime(Context context) {
        PackageInfo info = VersionUtils.packageInfo(context);
        // Equals the first-install time until the app is updated for the first time.
        return info == null ? 0L : info.lastUpdateTime;
    }

    public boolean checkInstallPkg(Context context, String packageName) {
        try {
            // The flags of 0 ask for no extra info; only whether the lookup throws
            // NameNotFoundException matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Hands the APK to the system installer: 0 when it was started, -1 when the file is missing or
     * no installer answers.
     */
    public int installApk(Context context, File file) {
        if (file == null || !file.exists()) {
            return -1;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileProviderUtils.getFileUri(context, file), "application/vnd.android.package-archive");
        // NEW_TASK lets a context that is not an activity start the installer, and the read grant
        // lets the installer open the content Uri.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }
}
