/*
 * Links PubMatic SDK initialization to a rewarded-ad load: PubmaticVideoAdapter.startRequestAd
 * passes one to initSDK, and on success it posts a LoadAdRunnable carrying these ids to the UI
 * thread.
 */
package com.jh.adapters;

import android.app.Activity;

class SdkInitListener implements PubmaticSdkManager.InitCallback {

    final PubmaticVideoAdapter adapter;
    /**
     * Ids split from the ad config, read later by LoadAdRunnable.
     */
    final String profileIdStr, appId, adUnitId;

    SdkInitListener(PubmaticVideoAdapter adapter, String profileIdStr, String appId, String adUnitId) {
        this.adapter = adapter;
        this.profileIdStr = profileIdStr;
        this.appId = appId;
        this.adUnitId = adUnitId;
    }

    @Override
    public void onInitSucceed(Object result) {
        ((Activity) adapter.ctx).runOnUiThread(new LoadAdRunnable(this));
    }

    /**
     * An initialization failure starts no load and notifies nothing.
     */
    @Override
    public void onInitFail(Object error) {

    }
}
