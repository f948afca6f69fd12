/*
 * Initialises the Moloco SDK for its two platform ids and passes privacy updates on only once the
 * SDK reports that it is initialised.
 */
package com.ads.adapters;

import android.app.Application;

public class MolocoInitAdapter extends BaseAdsSdkAdapter {

    public final static int[] PLAT_IDS = {642, 244};

    @Override
    public int[] getPLAT_IDS() {
        return PLAT_IDS;
    }

    @Override
    public void initAdsSdk(Application application, String appId) {
        MolocoSdkWrapper.getInstance().initSDK(application, appId, null);
    }

    @Override
    public void updatePrivacyStates() {
        if (MolocoSdkWrapper.getInstance().isInit()) {
            MolocoSdkWrapper.getInstance().updatePrivacyStates();
        }
    }
}
