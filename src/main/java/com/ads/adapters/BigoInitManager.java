/*
 * Configures and starts the Bigo ads SDK through a lazily created singleton. Before initializing,
 * it records the user's GDPR consent when the user is located in the EEA. It then initializes with
 * the app id held in FIRSTID and reports success to the base manager on the main thread.
 */
package com.ads.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import sg.bigo.ads.BigoAdSdk;
import sg.bigo.ads.ConsentOptions;
import sg.bigo.ads.api.AdConfig;

import com.ads.utils.AsyncTaskManager;

public class BigoInitManager extends BaseInitManager {

    private static BigoInitManager instance = null;

    private BigoInitManager() {
        TAG = "BigoInitManager ";
    }

    public static BigoInitManager getInstance() {
        if (instance == null) {
            synchronized (BigoInitManager.class) {
                if (instance == null) {
                    instance = new BigoInitManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void initPlatforSDK(Context ctx) {

        // Consent is only pushed to the SDK when the user is in the EEA; outside it, no consent
        // call is made.
        boolean isGDPR = AsyncTaskManager.getInstance().isLocationEea(ctx);

        boolean isConsent = AsyncTaskManager.getInstance().isAllowPersonalAds(ctx);
        if (isGDPR) {
            if (isConsent){
                BigoAdSdk.setUserConsent(ctx, ConsentOptions.GDPR, true);
            }else{
                BigoAdSdk.setUserConsent(ctx, ConsentOptions.GDPR, false);
            }
        }

        AdConfig config = new AdConfig.Builder()
                .setAppId(FIRSTID)
                .build();
        BigoAdSdk.initialize(ctx, config, new BigoAdSdk.InitListener() {
            @Override
            public void onInitialized() {
                log("初始化成功");
                // Posting to the main looper makes OnInitSuccess run on the main thread, whichever
                // thread calls onInitialized.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        OnInitSuccess("");
                    }
                });
            }
        });
    }




}
