/*
 * Holds the app's channel identity in the fields of one singleton; init copies them from packaged
 * constants, and the getters serve them from memory afterwards. Until init runs, every getter
 * returns the field defaults: empty strings, ids of 0 and channelLocal "cn", so isForeignChannel
 * is false. setAppChannelIdStatic overrides the channel id in memory only, and a later init puts
 * the packaged value back.
 */
package com.common.common.utils;

import android.content.Context;

import com.common.common.AdsConstantHelper;

/**
 * The app's channel, read from the manifest's meta-data at init: UMENG_CHANNEL (the channel),
 * CHANNEL_ID, AD_CHANNEL_ID, CHANNEL_LOCAL ("cn" for the home market, anything else is foreign)
 * and the CHNL_* flags that the online config reports.
 */
public class ChannelHelper {
    private static final ChannelHelper instance = new ChannelHelper();

    private String appChannel = "";
    private int appChannelId = 0;
    private int adChannelId = 0;
    /**
     * Defaults to "cn" both here and as init's fallback, so a build without CHANNEL_LOCAL is
     * treated as the home market.
     */
    private String channelLocal = "cn";
    private String chnlFlag = "";
    private String chnl2Flag = "";
    private String chnlCountry = "";
    private String chnlAzb = "";
    private String chnlAb = "";

    public static ChannelHelper instance() {
        return instance;
    }

    /**
     * The context is not used; every value comes from AdsConstantHelper, with the same defaults as
     * the field initialisers.
     */
    public void init(Context context) {
        appChannel = AdsConstantHelper.getAdsContantValueString("UMENG_CHANNEL", "");
        appChannelId = AdsConstantHelper.getAdsContantValueInt("CHANNEL_ID", 0);
        adChannelId = AdsConstantHelper.getAdsContantValueInt("AD_CHANNEL_ID", 0);
        channelLocal = AdsConstantHelper.getAdsContantValueString("CHANNEL_LOCAL", "cn");
        chnlFlag = AdsConstantHelper.getAdsContantValueString("CHNL_FLAG", "");
        chnl2Flag = AdsConstantHelper.getAdsContantValueString("CHNL2_FLAG", "");
        chnlCountry = AdsConstantHelper.getAdsContantValueString("CHNL_COUNTRY", "");
        chnlAzb = AdsConstantHelper.getAdsContantValueString("CHNL_AZB", "");
        chnlAb = AdsConstantHelper.getAdsContantValueString("CHNL_AB", "");
    }

    public String getAppChannel() {
        return appChannel;
    }

    /**
     * Reads the same field as getAppChannel; both return the UMENG_CHANNEL value.
     */
    public String getUmengChannel() {
        return appChannel;
    }

    public int getAppChannelId() {
        return appChannelId;
    }

    public void setAppChannelIdStatic(int channelId) {
        appChannelId = channelId;
    }

    public int getAdChannelId() {
        return adChannelId;
    }

    public String getChannelLocal() {
        return channelLocal;
    }

    public boolean isForeignChannel() {
        // The comparison ignores case, so "CN" counts as home, while an empty CHANNEL_LOCAL counts
        // as foreign.
        return !"cn".equalsIgnoreCase(channelLocal);
    }

    public String getChannelFlag() {
        return chnlFlag;
    }

    public String getCachedCHNL_FLAG() {
        return chnlFlag;
    }

    public String getAppChannel2() {
        return chnl2Flag;
    }

    public String getCachedCHNL_COUNTRY() {
        return chnlCountry;
    }

    public String getCachedCHNL_AZB() {
        return chnlAzb;
    }

    public String getCachedCHNL_AB() {
        return chnlAb;
    }
}
