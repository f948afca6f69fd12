/*
 * Reads this app's version from the PackageManager and saves the version name under
 * LAST_VERSION_KEY in the default file of SharedPreferencesUtil. Every getter goes through
 * packageInfo and has its own fallback when that returns null: 0 for the code, null for the raw
 * name and an empty string for getVersionName.
 */
package com.common.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class VersionUtils {
    private static final VersionUtils instance = new VersionUtils();
    static final String LAST_VERSION_KEY = "DBT_LAST_VERSION";

    public static VersionUtils getInstance() {
        return instance;
    }

    /** This app's package info, null when it cannot be read. */
    static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        // getLongVersionCode (API 28 and up) holds versionCodeMajor in the upper 32 bits and
        // versionCode in the lower 32; the int cast keeps only versionCode.
        return info == null ? 0 : (int) info.getLongVersionCode();
    }

    /**
     * The version name as packaged, which may be null.
     */
    public String getVersionNameOrg(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? null : info.versionName;
    }

    /**
     * The version name, "" when there is none.
     */
    public String getVersionName(Context context) {
        String name = getVersionNameOrg(context);
        return name == null ? "" : name;
    }

    /**
     * Stores the current version as the last one started.
     */
    public void setLastVer(Context context) {
        // Saves the name, not the code, so a build that changes only versionCode saves the same
        // value, and a missing name saves an empty string.
        SharedPreferencesUtil.getInstance().setString(context, LAST_VERSION_KEY, getVersionName(context));
    }
}
