/*
 * Creates and starts a PubMatic rewarded-ad load for a PubmaticVideoAdapter, using the app,
 * profile and ad unit ids held by an SdkInitListener, which posts this to the UI thread after SDK
 * initialization succeeds.
 */
package com.jh.adapters;

import android.text.TextUtils;

import com.pubmatic.sdk.rewardedad.POBRewardedAd;

class LoadAdRunnable implements Runnable {
    @Override
    public void run() {
        // A blank profile id string falls back to 0; otherwise parseInt converts it, e.g. "1234"
        // becomes 1234.
        int profileId = 0;
        if (!TextUtils.isEmpty(sdkInitListener.profileIdStr)) {
            profileId = Integer.parseInt(sdkInitListener.profileIdStr);
        }
        sdkInitListener.adapter.log(" profileid : " + profileId);
        // The ad is stored on the adapter so its startShowAd and isLoaded can reach it; the
        // listener is attached before loadAd so load callbacks reach the adapter.
        sdkInitListener.adapter.rewardedAd = POBRewardedAd.getRewardedAd(sdkInitListener.adapter.ctx, sdkInitListener.appId, profileId, sdkInitListener.adUnitId);
        sdkInitListener.adapter.rewardedAd.setListener(sdkInitListener.adapter.listener);
        sdkInitListener.adapter.rewardedAd.loadAd();
    }

    final SdkInitListener sdkInitListener;

    LoadAdRunnable(SdkInitListener sdkInitListener) {
        this.sdkInitListener = sdkInitListener;
    }
}
