package com.common.common.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Opens app store pages.
 */
public class MarketUtil {

    /**
     * Opens the store page of the app, in the given store app when there is one; with fallbackToWeb
     * the web store page opens when no store app answers.
     */
    public static void gotoMaket(Activity activity, String appId, String storePackage, boolean fallbackToWeb) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appId));
        // A null or empty store package leaves the intent open to any app that handles market
        // links, and the system chooses among them.
        if (!TextUtils.isEmpty(storePackage)) {
            intent.setPackage(storePackage);
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Without fallbackToWeb, a missing store app ends the call with nothing shown.
            if (fallbackToWeb) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + appId)));
            }
        }
    }

    /**
     * Opens this app's own store page.
     */
    public static void showComment(Activity activity) {
        gotoMaket(activity, activity.getPackageName(), DensityUtil.getChannelApp(), true);
    }
}
