/*
 * Adapts a server-to-server bidding native ad into an interstitial that the adapter draws itself.
 * preLoadBid fetches a bidder token and builds a BidRequest. onBidResult stores the returned
 * payload and reports the price. startRequestAd initializes the SDK and loads a NativeAd from the
 * payload plus the token. The shared listener turns SDK callbacks into notify* events. startShowAd
 * then draws a full-screen overlay on the UI thread, and its close button tears the overlay down.
 * The fields nativeAd, mPayload, mBidToken and resultBidder carry state between these steps, so
 * the bid calls have to come before the load and show calls.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bidding.BidRequest;
import bidding.BidResult;
import com.ads.utils.AsyncTaskManager;
import com.ads.utils.DauLog;
import com.common.common.utils.ConvertUtils;
import com.common.common.utils.DensityUtil;
import com.zeus.gmc.sdk.mobileads.columbus.ad.MediaView;
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.AdListener;
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAd;
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAdError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 原生插屏广告
 */
public class ColumbusS2SNativeInterstitial extends BaseInterstitialAdapter {
    /**
     * Null until SDK init succeeds inside startRequestAd; isLoaded, renderInterView and
     * onFinishClearCache all read this field.
     */
    private NativeAd nativeAd;
    // S2S
    public static final int ADPLAT_S2S_ID = 374;
    private static final String TAG = "------Columbus S2S NativeInterstitial ";


    /**
     * Set by onBidResult; receiveBidResult reports nothing while it is still null.
     */
    private BidResult resultBidder;

    /**
     * Bid payload from the auction, merged with mBidToken when the ad is loaded.
     */
    private String mPayload;
    /**
     * Set by preLoadBid only when the SDK returns a non-empty token.
     */
    private String mBidToken;

    public ColumbusS2SNativeInterstitial(Context ctx, adconfig.InterstitialAdParams params, adconfig.AdParams adzConf, adevent.AdEventCallbacksLegacy mAdEvent) {
        super(ctx, params, adzConf, mAdEvent);
    }

    @Override
    public boolean isLoaded() {
        // Requires all three: an instance exists, the SDK says it is loaded, and it has not
        // expired.
        return nativeAd != null && nativeAd.isAdLoaded() && !nativeAd.hasExpired();
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        // ctx is cast to Activity here and elsewhere, so a non-Activity context throws
        // ClassCastException. The view work is posted to the UI thread, and isLoaded is checked
        // again inside the runnable so an ad that expires after posting is not drawn.
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isLoaded()) {
                        renderInterView();
                    }
                }
            });
        }
    }

    private void renderInterView() {
        log(" renderInterView");
        log("getAdTitle " + nativeAd.getAdTitle());
        log("getAdBody " + nativeAd.getAdBody());
        log("getAdBrand " + nativeAd.getAdBrand());
        log("getAdCallToAction " + nativeAd.getAdCallToAction());
        log("getSponsored " + nativeAd.getSponsored());
        log("getAdIconUrl " + nativeAd.getAdIconUrl());
        log("getAdCoverImageUrl " + nativeAd.getAdCoverImageUrl());
        log("getImagePath " + nativeAd.getImagePath());
        log("getIconPath " + nativeAd.getIconPath());
        // After logging, a timed-out request or a finishing activity returns without drawing
        // anything and without notifying close.
        if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }

        // Full-screen dim layer (alpha 180 of 255); the touch listener returns true so every touch
        // is consumed and nothing reaches the screen beneath.
        final RelativeLayout root = new RelativeLayout(ctx);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        root.setBackgroundColor(Color.argb(180, 30, 30, 30));
        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        ((Activity) ctx).addContentView(root, params);

        RelativeLayout unityView = new RelativeLayout(ctx);
        // The white card is 90% of the screen width, e.g. 1080 px gives 972 px, and is centered;
        // -1 passed to addRule is RelativeLayout.TRUE.
        int unityWidth = DensityUtil.getScreenWidth(ctx) * 9 / 10;
        unityView.setBackgroundColor(-1);
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(unityWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        relativeParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        root.addView(unityView, relativeParams);

        View closeLayout = AsyncTaskManager.getInstance().getGoogleBt(ctx, false);
        // The ids 99 to 105 only need to be distinct inside the card, because the RelativeLayout
        // rules below refer to them.
        closeLayout.setId(99);

        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                log("closeButton onClick");
                // The parent check makes a second tap do nothing once the overlay is gone. Views
                // are removed first, then the ad is destroyed, and only then is close reported.
                if (root.getParent() != null) {
                    root.removeAllViews();
                    ((ViewGroup) root.getParent()).removeView(root);
                    log("onClose");
                    onFinishClearCache();
                    notifyCloseAd();
                }
            }
        });

        // 25dp square in the card's top-right corner with 10dp margins.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtil.dip2px(ctx, 25)
                , DensityUtil.dip2px(ctx, 25));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        layoutParams.setMargins(0, DensityUtil.dip2px(ctx, 10), DensityUtil.dip2px(ctx, 10), 0);
        unityView.addView(closeLayout, layoutParams);

        TextView title = new TextView(ctx);
        int titleId = 100;
        title.setId(titleId);
        // Placeholder text is used when the ad has no title; body and call-to-action do the same
        // below.
        title.setText(!TextUtils.isEmpty(nativeAd.getAdTitle()) ? nativeAd.getAdTitle() : "title");
        title.setSingleLine();
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setTextSize(18);
        title.setTextColor(Color.argb(180, 0, 0, 0));
        // 标题
        android.widget.RelativeLayout.LayoutParams titleParam = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParam.addRule(RelativeLayout.BELOW, closeLayout.getId());
        titleParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        titleParam.setMargins(DensityUtil.dip2px(ctx, 10), DensityUtil.dip2px(ctx, 8), DensityUtil.dip2px(ctx, 10), 0);

        unityView.addView(title, titleParam);

        MediaView mMediaView = new MediaView(ctx);
        int mediaId = 101;
        mMediaView.setId(mediaId);
        // The MediaView is bound to the ad so the SDK fills it with the creative.
        mMediaView.setNativeAd(nativeAd);

        // 图片
        int imgHeight = DensityUtil.getScreenWidth(ctx) * 3 / 4;
        // Height is 3/4 of the screen width, e.g. 1080 px gives 810 px; the width fills the card
        // minus 8dp on each side.
        RelativeLayout.LayoutParams imgParam = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, imgHeight
        );
        imgParam.setMargins(DensityUtil.dip2px(ctx, 8), DensityUtil.dip2px(ctx, 8), DensityUtil.dip2px(ctx, 8), 0);
        imgParam.addRule(RelativeLayout.BELOW, titleId);

        unityView.addView(mMediaView, imgParam);

        TextView desc = new TextView(ctx);
        int descId = 102;
        desc.setId(descId);
        desc.setText(!TextUtils.isEmpty(nativeAd.getAdBody()) ? nativeAd.getAdBody() : "body");
        desc.setTextSize(14);
        desc.setTextColor(Color.argb(120, 0, 0, 0));
        android.widget.RelativeLayout.LayoutParams descParam = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        descParam.setMargins(DensityUtil.dip2px(ctx, 8), DensityUtil.dip2px(ctx, 8), DensityUtil.dip2px(ctx, 8), 0);
        descParam.addRule(RelativeLayout.BELOW, mediaId);
        unityView.addView(desc, descParam);

        TextView install = new TextView(ctx);
        int installId = 103;
        install.setId(installId);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.BLACK);
        gradientDrawable.setCornerRadius(10);
        install.setBackground(gradientDrawable);
        install.setGravity(Gravity.CENTER);
        install.setText(!TextUtils.isEmpty(nativeAd.getAdCallToAction()) ? nativeAd.getAdCallToAction() : "install");
        install.setTextColor(Color.WHITE);
        install.setSingleLine();
        install.setEllipsize(TextUtils.TruncateAt.END);
        install.setTextSize(16);
        android.widget.RelativeLayout.LayoutParams installParam = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(ctx, 40));
        installParam.setMargins(DensityUtil.dip2px(ctx, 8), DensityUtil.dip2px(ctx, 8), DensityUtil.dip2px(ctx, 8), 0);
        installParam.addRule(RelativeLayout.BELOW, descId);
        installParam.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        unityView.addView(install, installParam);

        TextView desc2 = new TextView(ctx);
        int desc2Id = 104;
        desc2.setId(desc2Id);
        // Brand and sponsored text fall back to an empty string, not a placeholder.
        desc2.setText(!TextUtils.isEmpty(nativeAd.getAdBrand()) ? nativeAd.getAdBrand() : "");
        desc2.setTextSize(12);
        desc2.setTextColor(Color.argb(120, 0, 0, 0));
        android.widget.RelativeLayout.LayoutParams desc2Param = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        desc2Param.setMargins(DensityUtil.dip2px(ctx, 8), DensityUtil.dip2px(ctx, 8), 0, 0);
        desc2Param.addRule(RelativeLayout.BELOW, installId);
        desc2Param.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        unityView.addView(desc2, desc2Param);

        TextView desc3 = new TextView(ctx);
        int desc3Id = 105;
        desc3.setId(desc3Id);
        desc3.setText(!TextUtils.isEmpty(nativeAd.getSponsored()) ? nativeAd.getSponsored() : "");
        desc3.setTextSize(12);
        desc3.setTextColor(Color.argb(120, 0, 0, 0));
        android.widget.RelativeLayout.LayoutParams desc3Param = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        desc3Param.setMargins(DensityUtil.dip2px(ctx, 8), DensityUtil.dip2px(ctx, 8), DensityUtil.dip2px(ctx, 8), 0);
        desc3Param.addRule(RelativeLayout.BELOW, installId);
        // Puts desc3 on the same row as desc2, to its right, below the install button.
        desc3Param.addRule(RelativeLayout.RIGHT_OF, desc2Id);
        unityView.addView(desc3, desc3Param);

        ImageView logoImg = new ImageView(ctx);

        // Gives the SDK the ImageView to fill with the ad icon.
        nativeAd.setIcon(logoImg);
        RelativeLayout.LayoutParams logoParam = new RelativeLayout.LayoutParams(DensityUtil.dip2px(ctx, 25), DensityUtil.dip2px(ctx, 25));
        logoParam.setMargins(DensityUtil.dip2px(ctx, 8), DensityUtil.dip2px(ctx, 8), 0, 0);
        logoParam.addRule(RelativeLayout.BELOW, desc3Id);
        logoParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);

        unityView.addView(logoImg, logoParam);
        // Small "AD" label at the right, on the same row as the icon.
        TextView textView = new TextView(ctx);
        textView.setBackgroundColor(Color.argb(180, 30, 30, 30));
        textView.setTextColor(Color.rgb(180, 180, 180));
        textView.setTextSize(10);
        textView.setText("AD");
        textView.setPadding(5, 0, 5, 0);

        RelativeLayout.LayoutParams textViewParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        textViewParams.addRule(RelativeLayout.BELOW, desc3Id);
        textViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        textViewParams.setMargins(0, DensityUtil.dip2px(ctx, 8), DensityUtil.dip2px(ctx, 5), DensityUtil.dip2px(ctx, 5));
        unityView.addView(textView, textViewParams);

        // The close button and the "AD" label are left out of this list; every other card element
        // is passed as a clickable view.
        List<View> clickView = new ArrayList<>();
        clickView.add(title);
        clickView.add(mMediaView);
        clickView.add(desc);
        clickView.add(install);
        clickView.add(desc2);
        clickView.add(desc3);
        clickView.add(logoImg);

        // Registered last, once every view is in the card, with unityView as the container.
        nativeAd.registerViewForInteraction(unityView, clickView);
    }

    @Override
    public void onBidResult(BidResult bidResult) {
        log(" onBidResult");
        this.resultBidder = bidResult;
        // Stored for startRequestAd; a null bidResult throws here.
        mPayload = bidResult.getPayLoad();
        notifyBidPrice(resultBidder.getPrice());

        log(" onBidResult mPayload " + mPayload);
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    @Override
    public boolean startRequestAd() {
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            log(" 广告开始");
            // 广告请求...
            String[] ids = adPlatConfig.adIdVals.split(",");
            if (ids.length < 3) {
                log("参数配置错误");
                return false;
            }

            String appKey = ids[0];
            String appSecret = ids[1];
            final String pid = ids[2];
            log("appKey : " + appKey);
            // The secret is masked as *** in logs.
            log(" appSecret : " + (TextUtils.isEmpty(appSecret) ? "" : "***"));
            log(" pid : " + pid);

            if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret) || TextUtils.isEmpty(pid)) {
                log("参数配置错误");
                return false;
            }
            // Returns true as soon as init starts. Load success or failure arrives later through
            // listener, and an init failure is reported as a request failure.
            ColumbusSdkManager.getInstance().initSDK(ctx, adPlatConfig.adIdVals, new BaseInitManager.InitCallback() {
                @Override
                public void onInitSucceed(Object result) {
                    nativeAd = new NativeAd(ctx, pid);
                    nativeAd.setAdEventListener(listener);
                    // Merges the auction payload with the token saved in preLoadBid into the bid
                    // string handed to the ad before loadAd.
                    String payload = ColumbusSdkManager.getInstance().getRequestPayload(mPayload, mBidToken);
                    log(" 开始请求 requestPayload " + payload);
                    nativeAd.setBid(payload);
                    nativeAd.loadAd();
                }

                @Override
                public void onInitFail(Object error) {
                    notifyRequestAdFail("onInitFail");
                }
            });
            return true;
        }
        return false;
    }

    @Override
    protected BidRequest preLoadBid() {
        log(" preLoadBid");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return null;
        }
        if (!ColumbusSdkManager.getInstance().isMiUIDevice()) {
            log("非小米机型不请求");
            return null;
        }

        String[] ids = adPlatConfig.adIdVals.split(",");
        if (ids.length < 3) {
            return null;
        }

        if (!ColumbusSdkManager.getInstance().isInit()) {
            // Starts init with no callback and skips this round, so only a later call, after init
            // completes, can produce a bid.
            ColumbusSdkManager.getInstance().initSDK(ctx, adPlatConfig.adIdVals, null);
            return null;
        }

        // The token is requested for the placement id, which is the third config part.
        String payload = ColumbusSdkManager.getInstance().getBiderToken(ctx, ids[2]);

        if (TextUtils.isEmpty(payload)) {
            return null;
        }

        mBidToken = payload;

        // appId and placement come from parts 1 and 3 of the config; platId and the adz tag are
        // passed as strings; the full config string is also sent as idVal.
        return new BidRequest().setAppId(ids[0]).setPlacementId(ids[2])
                .setPlatId(ConvertUtils.ObjectToString(52))
                .setAdzTag(ConvertUtils.ObjectToString(adPlatConfig.platId)).setInstl(0)
                .setToken(payload).setzKey(adzConfig.adzCode).setIdVal(adPlatConfig.adIdVals)
                .setAdzType(adzConfig.adzType);
    }

    @Override
    public void receiveBidResult(boolean isWin, double winnerPrice, String winnerAdSource, Map<String, Object> extendInfo) {
        // The base class handles the result first; win/loss URLs are sent only when a bid result
        // was stored.
        super.receiveBidResult(isWin, winnerPrice, winnerAdSource, extendInfo);

        if (resultBidder == null) {
            return;
        }
        // The winning price is scaled by 100 before it is sent, e.g. 1.25 becomes 125.0, together
        // with the bid's win and loss URLs.
        notifyDisplayWinner(isWin, resultBidder.getNurl(), resultBidder.getLurl(), winnerPrice * 100, winnerAdSource);
    }

    /**
     * Load callbacks are dropped once the request has timed out or the activity is finishing;
     * click and impression callbacks are forwarded with no such check.
     */
    private AdListener listener = new AdListener() {
        @Override
        public void onAdLoaded(NativeAd nativeAd) {
            if (!isTimeOut && ctx != null && !((Activity) ctx).isFinishing()) {
                log(" onAdLoaded");
                // This parameter shadows the field; the check uses the instance the SDK passes in.
                if (nativeAd != null && nativeAd.isAdLoaded()) {
                    notifyRequestAdSuccess();
                } else {
                    // A load callback without a loaded ad is reported as a failure with an empty
                    // message.
                    notifyRequestAdFail("");
                }
            }
        }

        @Override
        public void onAdError(NativeAdError error) {
            if (!isTimeOut && ctx != null && !((Activity) ctx).isFinishing()) {
                log("onAdError: " + error.getErrorCode() + " msg " + error.getErrorMessage());
                notifyRequestAdFail(error.getErrorMessage());
            }
        }

        @Override
        public void onAdClicked(NativeAd nativeAd) {
            log("onClick");
            notifyClickAd();
        }

        @Override
        public void onLoggingImpression(NativeAd nativeAd) {
            log("onLoggingImpression");
            notifyShowAd();
        }
    };

    private void log(String msg) {
        // Each line is prefixed with the platform id and the adapter tag, and it is logged only
        // through the debug-gated logger.
        DauLog.LogDByDebug(adPlatConfig.platId + "------Columbus S2S NativeInterstitial " + msg);
    }
}
