/*
 * Runs a server-to-server bid for a Mintegral native banner and renders the winning creative into
 * a banner view. preLoadBid builds the bid request, onBidResult stores the returned payload and
 * price, and receiveBidResult forwards the win or loss URLs. startRequestAd then creates a bid
 * native handler on the UI thread and loads it with that payload. The shared listener checks the
 * first campaign, builds and renders the banner view, and reports success only after rendering.
 * startShowAd attaches the rendered view, and onFinishClearCache releases the handler once an
 * impression was logged. The context is cast to Activity throughout, so it must be one.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.common.common.utils.ConvertUtils;
import com.ads.utils.DauLog;
import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.Frame;
import com.mbridge.msdk.out.MBBidNativeHandler;
import com.mbridge.msdk.out.NativeListener;
import com.mbridge.msdk.widget.MBAdChoice;

import java.util.List;
import java.util.Map;

import bidding.BidRequest;
import bidding.BidResult;
import config.AdPlatConfig;
import config.BannerAdzConfig;
import listener.AdRequestParams;

public class MintegralS2SNativeBanner extends BaseBannerAdapter {
    public static final int ADPLAT_S2S_ID = 136;// 标识
    /**
     * Set only after the native view renders successfully; cleared again at each preLoadBid.
     */
    private boolean isloaded = false;
    /**
     * Set by the SDK impression callback; onFinishClearCache releases the handler only while this
     * is true.
     */
    private boolean isShowed = false;
    /**
     * First campaign from the last load; startShowAd needs it to register the view.
     */
    private Campaign campaign;
    private String mAppid;
    private String mUnitid;

    private MBBidNativeHandler mMBNativeHandler;
    private com.jh.view.NativeBannerView mNativeBannerView;
    private BidResult resultBidder;
    /**
     * Bid payload from the last bid result; startRequestAd starts a load only when this is
     * non-empty.
     */
    private String mPayload;

    public MintegralS2SNativeBanner(ViewGroup viewGroup, Context context, BannerAdzConfig adzConfig, AdPlatConfig adPlatConfig,
                                    AdRequestParams adRequestParams) {
        super(viewGroup, context, adzConfig, adPlatConfig, adRequestParams);

    }

    private void log(String msg) {
        String platId = adPlatConfig.platId + "------Mintegral S2S Native Banner ";
        DauLog.LogDByDebug(platId + msg);
    }

    @Override
    public boolean isLoaded() {
        return isloaded;
    }

    /**
     * Must come before startRequestAd, because the handler loads with the stored payload; a null
     * result throws on the payload read.
     */
    @Override
    public void onBidResult(BidResult resultBidder) {
        log(" onBidResult");
        this.resultBidder = resultBidder;
        mPayload = this.resultBidder.getPayLoad();
        notifyBidPrice(this.resultBidder.getPrice());
        log(" onBidResult mPayload " + mPayload);
    }

    /**
     * An unshown handler is left in place; the handler is released, detached and a close reported
     * only after an impression.
     */
    @Override
    public void onFinishClearCache() {
        if (mNativeAdListener != null) {
            mNativeAdListener = null;
        }
        if (mMBNativeHandler != null && isShowed) {
            mMBNativeHandler.bidRelease();
            mMBNativeHandler.setAdListener(null);
            mMBNativeHandler = null;
            isShowed = false;

            notifyCloseAd();
        }

    }

    /**
     * Expects adIdVals with at least three comma-separated parts: app id at index 0 and unit id at
     * index 2, with index 1 unused here. For example, "a,b,u" gives app "a" and unit "u", while
     * "a,b" returns null and no bid is made.
     */
    @Override
    protected BidRequest preLoadBid() {

        log(" preLoadBid");
        isloaded = false;
        isShowed = false;
        String adIds = adPlatConfig.adIdVals;
        String[] adIdsList = adIds.split(",");
        if (adIdsList.length < 3)
            return null;
        mAppid = adIdsList[0];
        mUnitid = adIdsList[2];

        if (TextUtils.isEmpty(mUnitid) || ctx == null || ((Activity) ctx).isFinishing()) {
            return null;
        }
        boolean isInit = MintegralManager.getInstance().isInit();
        // When the SDK is not yet initialized, initialization is started and this round returns no
        // bid; only a later preLoadBid can bid.
        if (!isInit) {
            MintegralManager.getInstance().initSDK(ctx, adPlatConfig.adIdVals, null);

            return null;
        }


        // The buyer uid from the bid manager is sent as the bid token.
        String currentBuyerId = BidManager.getBuyerUid(ctx);
        log(" preLoadBid buyerid " + currentBuyerId);

        // The request carries fixed platform and SDK version strings, this placement's tag, adz
        // code and type, and an interstitial flag of 0.
        BidRequest bidRequest = new BidRequest().setAppId(mAppid).setPlacementId(mUnitid).setPlatId(ConvertUtils.ObjectToString(15)).setAdzTag(ConvertUtils.ObjectToString(adPlatConfig.platId)).setInstl(0).setToken(currentBuyerId).setSdkVer("MAL_16.5.91").setzKey(adzConfig.adzCode).setAdzType(adzConfig.adzType);


        return bidRequest;
    }

    /**
     * Without a stored bid result there are no win or loss URLs, so only the base class sees the
     * outcome.
     */
    @Override
    public void receiveBidResult(boolean isWinner, double price, String type, Map<String, Object> extParams) {
        super.receiveBidResult(isWinner, price, type, extParams);

        if (resultBidder == null) {
            return;
        }

        notifyDisplayWinner(isWinner, this.resultBidder.getNurl(), this.resultBidder.getLurl(), price, type);
    }

    /**
     * Marks any pending view as timed out; the listener separately checks isTimeOut and drops late
     * results.
     */
    @Override
    public void requestTimeOut() {
        log(" requestTimeOut 请求超时");
        if (mNativeBannerView != null) {
            mNativeBannerView.setTimeOut();
        }
    }

    /**
     * Unlike preLoadBid, this also requires a non-empty app id. It returns true once the load is
     * posted to the UI thread, not when the load succeeds.
     */
    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        String mAppId;
        String mAppKey;
        String mAdUnitId;
        String adIds = adPlatConfig.adIdVals;
        String[] adIdsList = adIds.split(",");
        if (adIdsList.length < 3)
            return false;
        mAppId = adIdsList[0];
        mAppKey = adIdsList[1];
        mAdUnitId = adIdsList[2];
        log(" unitid: " + mAdUnitId);

        if (TextUtils.isEmpty(mAppId) || TextUtils.isEmpty(mAdUnitId) || ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Map<String, Object> properties = MBBidNativeHandler.getNativeProperties("", mAdUnitId);
                properties.put("ad_num", 1);
                properties.put("videoSupport", true);

                // The previous handler is released and detached so that its callbacks no longer
                // reach this adapter.
                if (mMBNativeHandler != null) {
                    mMBNativeHandler.bidRelease();
                    mMBNativeHandler.setAdListener(null);
                }
                mMBNativeHandler = new MBBidNativeHandler(properties, ctx);
                mMBNativeHandler.setAdListener(mNativeAdListener);
                // Without a payload from onBidResult, no load starts and no listener callback
                // follows.
                if (mMBNativeHandler != null && !TextUtils.isEmpty(mPayload)) {
                    mMBNativeHandler.bidLoad(mPayload);
                }

            }
        });

        return true;
    }

    /**
     * Shows nothing unless a load delivered a campaign and built the view; the view is bound to
     * the campaign and then added centered, at full width and content height.
     */
    @Override
    public void startShowAd() {
        log("startShowAd");
        if (mMBNativeHandler != null && mNativeBannerView != null) {
            if (campaign != null) {
                mMBNativeHandler.registerView(mNativeBannerView, campaign);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                addAdView(mNativeBannerView, params);
            }
        }
    }

    /**
     * Forwards SDK events to the base notify methods; load results are ignored after a timeout or
     * once the Activity is finishing.
     */
    private NativeListener.NativeAdListener mNativeAdListener = new NativeListener.NativeAdListener() {

        @Override
        public void onAdClick(Campaign campaign) {
            log("onAdClick");
            notifyClickAd();

        }

        @Override
        public void onAdFramesLoaded(List<Frame> list) {
            log("onAdFramesLoaded");
        }

        @Override
        public void onAdLoadError(String s) {
            log("onAdLoadError: " + s);
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            notifyRequestAdFail("onAdLoadError");
        }

        // Only the first campaign is used, and it needs a non-empty app name and image URL, or the
        // request fails.
        @Override
        public void onAdLoaded(List<Campaign> campaigns, int i) {
            log("onAdLoaded");
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            if (campaigns != null && !campaigns.isEmpty()) {
                campaign = campaigns.get(0);
                if (campaign == null || TextUtils.isEmpty(campaign.getAppName())) {
                    log("素材加载错误");
                    notifyRequestAdFail("素材加载错误");
                    return;
                }
                if (TextUtils.isEmpty(campaign.getImageUrl())) {
                    notifyRequestAdFail("url is null");
                    return;
                }

                String title = campaign.getAppName();
                String desc = campaign.getAppDesc();
                String adCall = campaign.getAdCall();
                // A missing call-to-action falls back to a fixed English text.
                if (campaign.getAdCall() == null) {
                    adCall = "look over now";
                }


                MBAdChoice adChoice = new MBAdChoice(ctx);
                adChoice.setCampaign(campaign);

                // Checked again so that a timeout or a finishing Activity after validation does
                // not produce a view.
                if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                    return;
                }
                com.jh.view.NativeBannerView.NativeBannerViewBuilder builder = new com.jh.view.NativeBannerView.NativeBannerViewBuilder();
                mNativeBannerView = builder.setRenderType(0).setNativeAdLayout(new RelativeLayout(ctx)).setTitle(title).setMediaUrl(campaign.getImageUrl()).setDesc(desc).setCtaText(adCall).setAdOptionsView(adChoice).setBannerType(((BannerAdzConfig)adzConfig).bannerType).build(ctx);
                mNativeBannerView.render(new com.jh.view.NativeBannerView.RenderListener() {
                    @Override
                    public void onRenderFail(String msg) {
                        log("onRenderFail: " + msg);
                        notifyRequestAdFail("onRenderFail");
                    }

                    @Override
                    public void onRenderSuccess(com.jh.view.NativeBannerView view) {
                        log("onRenderSuccess");
                        notifyRequestAdSuccess();
                        isloaded = true;
                    }
                });
            } else {
                log("素材加载错误");
                notifyRequestAdFail("素材加载错误");
            }
        }

        // Setting isShowed here lets onFinishClearCache release the handler later.
        @Override
        public void onLoggingImpression(int i) {

            log("onLoggingImpression");
            notifyShowAd();
            isShowed = true;
        }
    };


}
