/*
 * Detects an install whose manifest asks for split APKs that are not present, and shuts such an
 * app down. isMissingRequiredSplits compares the manifest flag with the installed split paths.
 * disableAppIfMissingRequiredSplits calls it first, then disables every activity, service,
 * receiver and provider of the package and kills its own process.
 */
package startup;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Process;

/**
 * The package-integrity check: an app that declares it needs split APKs
 * (meta-data com.android.vending.splits.required) must have been installed with them.
 */
public class SplitsChecker {

    public static boolean isMissingRequiredSplits(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            // A missing meta-data bundle or missing flag counts as not required.
            boolean required = meta != null && meta.getBoolean("com.android.vending.splits.required", false);
            // Example: a required flag with splitSourceDirs null or empty gives true, and any
            // split path present gives false.
            return required && (info.splitSourceDirs == null || info.splitSourceDirs.length == 0);
        } catch (PackageManager.NameNotFoundException e) {
            // If the package manager cannot find this package, the check reports nothing missing
            // and the app keeps running.
            return false;
        }
    }

    /**
     * Disables every component of an incomplete app and ends its process.
     */
    public static void disableAppIfMissingRequiredSplits(Context context) {
        if (!isMissingRequiredSplits(context)) {
            return;
        }
        PackageManager pm = context.getPackageManager();
        try {
            // MATCH_DISABLED_COMPONENTS also lists components that are already disabled, so a
            // repeated run still sees every component.
            PackageInfo pkg = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES
                    | PackageManager.GET_SERVICES | PackageManager.GET_RECEIVERS | PackageManager.GET_PROVIDERS
                    | PackageManager.MATCH_DISABLED_COMPONENTS);
            ComponentInfo[][] groups = {pkg.activities, pkg.services, pkg.receivers, pkg.providers};
            for (ComponentInfo[] group : groups) {
                // Each array is null when the package declares no component of that kind.
                if (group == null) {
                    continue;
                }
                for (ComponentInfo component : group) {
                    // DONT_KILL_APP stops the system from ending the process on each change; the
                    // process is ended once, after the loop.
                    pm.setComponentEnabledSetting(new ComponentName(context.getPackageName(), component.name),
                            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // This runs even when listing the components failed, so the process still ends.
        Process.killProcess(Process.myPid());
    }
}
