/*
 * Serves an audio icon ad through the io.odeeo SDK, shown at the top right with offsets taken from
 * config. startRequestAd reads appKey and placementId from adIdVals and initialises the SDK. On
 * success it reuses the current AdUnit for the same placement or builds a new one. The load result
 * then arrives through adListener.onAvailabilityChanged, which keeps the AdData for pricing.
 * Click, impression, close and show-failure events are passed on to the base notify methods.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import adconfig.AdPlatConfig;
import adconfig.AudioAdzConfig;
import adlistener.AdEventListener;

import com.common.common.utils.ConvertUtils;
import com.common.common.utils.DensityUtil;
import com.common.common.utils.DevicesUtils;
import com.ads.utils.DauLog;

import io.odeeo.sdk.AdListener;
import io.odeeo.sdk.AdPosition;
import io.odeeo.sdk.AdUnit;
import io.odeeo.sdk.OdeeoSDK;
import io.odeeo.sdk.callbackData.AdData;
import io.odeeo.sdk.callbackData.ImpressionData;

/**
 * @Description: Odeeo 音频图标广告
 */
public class OdeeoAudioIconAdapter extends BaseAudioAdAdapter {


    // 广告渠道id
    public static final int ADPLAT_ID = 359;


    /**
     * Last AdData from an availability change; getSDKPrice reads its eCPM.
     */
    private AdData adData;
    private AdUnit adUnit;



    public OdeeoAudioIconAdapter(Context ctx, AudioAdzConfig adzConfig2, AdPlatConfig adPlatConfig, AdEventListener adEventListener) {
        super(ctx, adzConfig2, adPlatConfig, adEventListener);
    }

    /**
     * Placement id of the current adUnit; a different placementId makes startRequestAd build a new
     * unit.
     */
    private String lastCreatePid = "";
    /**
     * Icon offsets in dp; setOffset rewrites both on every request.
     */
    int offsetX = 0, offsetY = 0;

    /**
     * 私有化log方法
     * @param message
     */
    private void log(String message) {
        DauLog.LogDByDebug(adPlatConfig.platId + "------" + "Odeeo Native" + " Over " + message);
    }


    @Override
    public boolean isLoaded() {
        // True only when a unit exists and the SDK reports an ad ready.
        return adUnit != null && adUnit.isAdAvailable();
    }

    @Override
    public void startShowAd() {
        if (this.ctx == null || ((Activity)this.ctx).isFinishing()) {
            return;
        }
        ((Activity)this.ctx).runOnUiThread(new Runnable() {
            public void run() {
                if (OdeeoAudioIconAdapter.this.adUnit != null &&
                        OdeeoAudioIconAdapter.this.adUnit.isAdAvailable()) {
                    OdeeoAudioIconAdapter.this.log(" \u5f00\u59cb\u5c55\u793a ");

                    OdeeoAudioIconAdapter.this.adUnit.showAd();
                }
            }
        });

    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
    }

    @Override
    public double getSDKPrice() {
        if (adData != null){
           // Divides by 1000, so an eCPM of 2500 gives 2.5; without AdData the base price is used.
           return  adData.getECPM()/1000.0;
        }else {
           return super.getSDKPrice();
        }

    }

    /**
     * Parses "x_y" from audio_ads_position_parameter: "10_20" gives offsetX 10 and offsetY 20. Any
     * other shape, an empty value or a missing config gives 0 and 0, and ObjectToIntDef gets 0 as
     * the default for each part.
     */
    private  void setOffset(){
        if (adzConfig != null){
            String audioAdsPositionParameter = adzConfig.customParams.get("audio_ads_position_parameter");
            if (!TextUtils.isEmpty(audioAdsPositionParameter)){
                String[] splits = audioAdsPositionParameter.split("_");
                if (splits.length == 2){
                    offsetX = ConvertUtils.ObjectToIntDef(splits[0],0);
                    offsetY = ConvertUtils.ObjectToIntDef(splits[1],0);
                }else {
                    offsetX = 0;
                    offsetY = 0;
                }
            }else {
                offsetX = 0;
                offsetY = 0;
            }
        }else {
            offsetX = 0;
            offsetY = 0;
        }
    }

    @Override
    public boolean startRequestAd() {
        setOffset();
        // adIdVals needs at least appKey and placementId, comma separated; fewer parts fail the
        // request at once, and extra parts are ignored.
        String[] ids = adPlatConfig.adIdVals.split(",");
        if(ids.length < 2) return false;
        final String appKey = ids[0];
        final String placementId = ids[1];
        log("广告开始 appKey "+appKey+" placementId: "+placementId);
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(placementId)
                || ctx == null || ((Activity)ctx).isFinishing()) {
            return false;
        }

        OdeeoSdkManager.getInstance().initSDK(ctx, appKey, new BaseInitManager.SdkInitListener() {
            @Override
            public void onInitSucceed(Object data) {
                int yOffset = 0,xOffset = 0;
                // Tablets triple the dp offset before conversion, so offsetY 20 becomes 60 dp.
                if (DevicesUtils.isTabletDevice(ctx)){
                    yOffset = DensityUtil.dip2px(ctx,offsetY*3);
                    xOffset = DensityUtil.dip2px(ctx,offsetX*3);
                }else {
                    yOffset = DensityUtil.dip2px(ctx,offsetY);
                    xOffset = DensityUtil.dip2px(ctx,offsetX);
                }

                // An existing unit is reused when no placement was recorded or the placement
                // matches. Success is reported here only if it already has an ad; otherwise no
                // notify call is made in this branch.
                if (adUnit != null && (TextUtils.isEmpty(lastCreatePid) || TextUtils.equals(lastCreatePid,placementId))){
                    if (adUnit.isAdAvailable()){
                        notifyRequestAdSuccess();
                    }
                }else {
                    lastCreatePid = placementId;
                    // The new unit gets icon size 70 at the top right with the converted offsets;
                    // its load results arrive through adListener.
                    adUnit = new AdUnit((Activity)ctx, AdUnit.PlacementType.AudioIconAd, adListener, placementId);
                    AdPosition.IconPosition iconPosition = AdPosition.IconPosition.TopRight;
                    adUnit.setIconSize(70);
                    adUnit.setIconPosition(iconPosition,xOffset,yOffset);
                }
                log("load AudioIconAd isAdAvailable "+adUnit.isAdAvailable()+" isAdCache "+adUnit.isAdCached()+" yOffset  "+yOffset);
            }

            @Override
            public void onInitFail(Object data) {
                log(" onInitFail ");
                notifyRequestAdFail("onInitFail");
            }
        });

        // True once init is requested: the load result arrives through adListener, and an init
        // failure is reported as a request failure.
        return true;
    }


    /**
     * Passes SDK events to the base notify methods; pause, resume, mute, reward, popup and show
     * events are only logged.
     */
    AdListener adListener = new AdListener() {
        @Override
        public void onClick() {
            log("onClick ");
            notifyClickAd();
        }

        @Override
        public void onClose(@NonNull AdUnit.CloseReason closeReason) {
            log("onClose ");
            notifyCloseAd();
        }

        @Override
        public void onImpression(@NonNull ImpressionData impressionData) {
            log("onImpression lastCreatePid "+lastCreatePid+" impressionData "+impressionData);
            notifyShowAd();
        }

        @Override
        public void onPause(@NonNull AdUnit.StateChangeReason stateChangeReason) {
            log("onPause ");
        }

        @Override
        public void onResume(@NonNull AdUnit.StateChangeReason stateChangeReason) {
            log("onResume ");
        }

        @Override
        public void onMute(boolean b) {
            log("onMute "+b);
        }

        @Override
        public void onReward(float v) {
            log("onReward ");
        }

        @Override
        public void onRewardedPopupAppear() {
            log("onRewardedPopupAppear ");
        }

        @Override
        public void onRewardedPopupClosed(@NonNull AdUnit.CloseReason closeReason) {
            log("onRewardedPopupClosed ");
        }

        @Override
        public void onShow() {
            float deviceVolumeLevel = OdeeoSDK.getDeviceVolumeLevel();
            log("onShow getDeviceVolumeLevel "+deviceVolumeLevel);
        }

        @Override
        public void onShowFailed(@NonNull String s, @NonNull AdUnit.ErrorShowReason errorShowReason, @Nullable String s1) {
            log("onShowFailed ");
            notifyShowAdError(0,s);
        }

        @Override
        public void onAvailabilityChanged(boolean isAdAvailable, @NonNull AdData adData) {
            log("onAvailabilityChanged isAdAvailable "+isAdAvailable+" adData "+adData+" lastCreatePid "+lastCreatePid);
            // Availability changes after the activity has finished are ignored.
            if ((ctx == null) || ((Activity)ctx).isFinishing()) {
                return;
            }
            // When an ad is available, the AdData is kept for getSDKPrice and success is reported
            // through notifyWFRequestAdSuccessWithTimeOut; loss of availability becomes a request
            // failure.
            if(isAdAvailable) {
                OdeeoAudioIconAdapter.this.adData = adData;
                notifyWFRequestAdSuccessWithTimeOut();
                log("请求成功");
            } else {
                notifyRequestAdFail("request error");
            }
        }
    };
}
