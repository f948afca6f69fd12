/*
 * Reads device and system facts from Settings, TelephonyManager, network interfaces, Build,
 * /proc/cpuinfo and the file system, through UserAppEnv's context or a passed one. Most reads turn
 * a missing value or a caught exception into "". Device ids fall back in a chain: the Android id
 * first, then a random UUID stored under DBT_UUID so later calls return the same one.
 */
package com.common.common.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.common.UserAppEnv;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Facts about the device. Values the system withholds from apps come back as "".
 */
public class DevicesUtils {

    /**
     * The methods that take no Context but need one use this, so they depend on
     * UserAppEnv.appContext being set.
     */
    private static Context app() {
        return UserAppEnv.appContext;
    }

    public static String getAndroidId() {
        String id = Settings.Secure.getString(app().getContentResolver(), Settings.Secure.ANDROID_ID);
        // Settings can return null; it is mapped to "" so getDeviceId's emptiness check takes the
        // UUID branch.
        return id == null ? "" : id;
    }

    /**
     * A random id made on the first call and kept.
     */
    public static String getUUID() {
        String uuid = SharedPreferencesUtil.getInstance().getString(app(), "DBT_UUID", "");
        // Only an empty stored value leads to a new UUID; once one is written, each later call
        // returns it.
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            SharedPreferencesUtil.getInstance().setString(app(), "DBT_UUID", uuid);
        }
        return uuid;
    }

    public static String getDeviceId() {
        return getDeviceId(false);
    }

    /**
     * The Android id, or the app's own UUID where the device gives none.
     */
    public static String getDeviceId(boolean init) {
        // The init flag is not read, so both overloads give the same result.
        String id = getAndroidId();
        return TextUtils.isEmpty(id) ? getUUID() : id;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    private static String telephony(int what) {
        try {
            TelephonyManager tm = (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
            // The value of what picks the field: 0 the IMEI, 1 the subscriber id, any other number
            // the SIM serial.
            String value = what == 0 ? tm.getImei() : what == 1 ? tm.getSubscriberId() : tm.getSimSerialNumber();
            return value == null ? "" : value;
        } catch (Exception e) {
            // Exceptions, such as a SecurityException when the phone permission is not granted,
            // become "".
            return "";
        }
    }

    public static String getIMEI() {
        return telephony(0);
    }

    public static String getIMSI() {
        return telephony(1);
    }

    public static String getICCID() {
        return telephony(2);
    }

    public static String getLocalMacAddress(Context context) {
        return getLocalMacAddress();
    }

    /**
     * The Wi-Fi interface's hardware address, "" when it cannot be read.
     */
    public static String getLocalMacAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = nif.getHardwareAddress();
                // Only the interface named wlan0 counts; when it reports no hardware address, the
                // loop moves on and ends with "".
                if ("wlan0".equals(nif.getName()) && mac != null) {
                    StringBuilder sb = new StringBuilder();
                    for (byte b : mac) {
                        // Each byte becomes two upper-case hex digits and a colon, so bytes 0x0A,
                        // 0x1B give "0A:1B:"; the next line cuts off the trailing colon.
                        sb.append(String.format("%02X:", b));
                    }
                    return sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getCpuAbi() {
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    /**
     * The processor's hardware or serial line from /proc/cpuinfo.
     */
    public static String getCpuId() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // The first matching line wins, whether it is Serial or Hardware; the text after
                // the colon is trimmed, so "Hardware\t: abc" gives "abc".
                if (line.startsWith("Serial") || line.startsWith("Hardware")) {
                    return line.substring(line.indexOf(':') + 1).trim();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static boolean isRootSystem() {
        // Looks for an su binary at these four paths only; a device rooted in some other way reads
        // as not rooted.
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/su/bin/su"};
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    public static String getOsLanguage(Context context) {
        return Locale.getDefault().getLanguage();
    }

    public static String getAppLanguage(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }

    public static String getOsCountryCode(Context context) {
        return Locale.getDefault().getCountry();
    }

    public static String getOsTimeZone(Context context) {
        return TimeZone.getDefault().getID();
    }

    public static String getPhoneInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getPhoneInfo2() {
        return Build.BRAND + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE + " " + getCpuAbi();
    }

    public static String getMode() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static boolean isEmulator(Context context) {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu");
    }

    /**
     * Whether the device has at most the given number of GB of memory.
     */
    public static boolean isUnderLineMemoryDevice(Context context, int gb) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        // gb is widened to long before multiplying, so 4 becomes 4294967296 bytes without int
        // overflow; a device reporting exactly that total counts as under the line.
        return info.totalMem <= gb * 1024L * 1024L * 1024L;
    }

    public static boolean isTabletDevice(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        // Masks out the screen-size bits and counts large and xlarge layouts as tablets.
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
