/*
 * Lists the platform ids this adapter serves and starts MintegralManager's SDK unless delayed init
 * applies. Privacy updates are forwarded only after init.
 */
package com.ads.adapters;

import android.app.Application;

public class MintegralAdapter extends BaseSdkAdapter {
    private static final String MTG_DELAY_INIT_KEY = "mtg_initsdk_delay";
    public final static int[] PLAT_IDS = new int[]{
            661, 804, 789, 821,
            136, 240, 241, 326, 327
    };

    @Override
    public int[] getPLAT_IDS() {
        return PLAT_IDS;
    }

    @Override
    public void initAdsSdk(Application application, String appId) {
        // A delay reported for this key skips init here.
        boolean isDelayInit = specialDelayInit(MTG_DELAY_INIT_KEY);
        if (isDelayInit) {
            return;
        }
        MintegralManager.getInstance().initSDK(application, appId, null);
    }

    @Override
    public void updatePrivacyStates() {
        if (MintegralManager.getInstance().isInit()) {
            MintegralManager.getInstance().updatePrivacyStates();
        }
    }
}
