/*
 * Registers four fixed platform ids and, when asked to initialize, hands the application and
 * platform id to the MaticooInitManager singleton with no completion callback.
 */
package com.ads.adapters;

import android.app.Application;

public class AdsSdkInitAdapter extends BaseSdkAdapter {
    public static final int  CONFIG_LENGTH=2;
    public static final int  CONFIG_PLACEMENT_ID=1;
    public static final int  CONFIG_APP_KEY=0;

    public static final int[] PLAT_IDS = {
            256,
            257,
            258,
            259,
    };

    @Override
    public int[] getPLAT_IDS() {
        return PLAT_IDS;
    }

    @Override
    public void initAdsSdk(Application application, String platId) {
        MaticooInitManager.getInstance().initSDK(application,platId,null);
    }
}
