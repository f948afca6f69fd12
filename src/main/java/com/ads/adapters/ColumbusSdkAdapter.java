/*
 * Reports platform id 678 and hands SDK init and privacy updates to PlatformSdkManager, forwarding
 * privacy updates only after that manager reports it is initialized.
 */
package com.ads.adapters;

import android.app.Application;

/**
 * 初始化和更新隐私
 */
public class ColumbusSdkAdapter extends BaseSdkAdapter {
    public static final int[] PLAT_IDS = new int[]{678};

    @Override
    public int[] getPLAT_IDS() {
        return PLAT_IDS;
    }

    @Override
    public void initAdsSdk(Application context, String cpId) {
        PlatformSdkManager.getInstance().initSDK(context, cpId, null);
    }

    @Override
    public void updatePrivacyStates() {
        if (PlatformSdkManager.getInstance().isInit()) {
            PlatformSdkManager.getInstance().updatePrivacyStates();
        }
    }
}
