/*
 * Requests a PubMatic native ad in small-template form and shows it as a banner inside the host's
 * root RelativeLayout. startRequestAd splits the configured ids, starts SDK initialization if
 * needed, and otherwise creates a POBNativeAdLoader on the UI thread. The loader listener stores
 * the received ad and calls renderBannerView, which builds icon, title, description and optional
 * privacy views, lays them out through render.NativeBannerView, then has the native ad render into
 * the template view. Success is reported only after that render yields a POBNativeAdView, which
 * startShowAd later places in rootView; onFinishClearCache detaches it and destroys the loader and
 * ad.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import common.LogUtil;
import common.ScreenUtil;

import com.pubmatic.sdk.common.POBError;
import com.pubmatic.sdk.nativead.POBNativeAd;
import com.pubmatic.sdk.nativead.POBNativeAdListener;
import com.pubmatic.sdk.nativead.POBNativeAdLoader;
import com.pubmatic.sdk.nativead.POBNativeAdLoaderListener;
import com.pubmatic.sdk.nativead.POBNativeAdView;
import com.pubmatic.sdk.nativead.datatype.POBNativeTemplateType;
import com.pubmatic.sdk.nativead.views.POBNativeAdSmallTemplateView;

import config.AdPlatConfig;
import config.BannerConfig;

import listeners.BannerCoreListener;

import logging.DebugLogger;

@Keep
public class PubmaticNativeBannerAdapter extends BannerAdapterBase{

    public final static int ADPLAT_ID = 300;
    /**
     * Privacy icon view, created only when the pob_privacy_icon drawable id resolves; kept as a
     * field so onRenderSuccess can resize it.
     */
    ImageView ivPrivacy;
    /**
     * Ad handed over by onAdReceived; read again after layout rendering and destroyed by
     * onFinishClearCache.
     */
    private POBNativeAd nativeAd;
    private POBNativeAdLoader pobNativeAdLoader;
    /**
     * Set only after onNativeAdRendered gets a non-null ad view; startShowAd adds nothing while it
     * is null.
     */
    private POBNativeAdView pobNativeAdView;
    /**
     * Loader callbacks, attached to the loader in startRequestAd; onFinishClearCache sets this
     * field to null.
     */
    private POBNativeAdLoaderListener adLoaderListener = new POBNativeAdLoaderListener() {
        /**
         * Callback invoked when {@link POBNativeAd} is available.
         *
         * @param nativeAdLoader Instance of {@link POBNativeAdLoader}.
         * @param nativeAd       Instance of {@link POBNativeAd}.
         */
        @Override
        public void onAdReceived(@NonNull POBNativeAdLoader nativeAdLoader, @NonNull POBNativeAd nativeAd) {
            log("onAdReceived nativeAd " + nativeAd);
            // A null ad is reported as a request failure instead of being rendered.
            if (nativeAd == null) {
                String info = " onAdFailed 请求失败 ";
                log(info);
                notifyRequestAdFail(info);
                return;
            }
            PubmaticNativeBannerAdapter.this.nativeAd = nativeAd;
            // Rendering creates views, so it is posted to the UI thread; if the activity is
            // already finishing, nothing is rendered and no result is reported.
            if (ctx != null && !((Activity) ctx).isFinishing()) {
                ((Activity) ctx).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        renderBannerView();
                    }
                });
            }
        }

        /**
         * Callback invoked when an error occurs while loading the Native Ad.
         *
         * @param nativeAdLoader Instance of {@link POBNativeAdLoader}.
         * @param pobError       Instance of {@link POBError}.
         */
        @Override
        public void onFailedToLoad(@NonNull POBNativeAdLoader nativeAdLoader, @NonNull POBError pobError) {
            // Only a non-null error is reported, with its message and code joined into the failure
            // text.
            if (pobError != null) {
                String info = " onAdFailed 请求失败  msg:" + pobError.getErrorMessage() + " code:" + pobError.getErrorCode();
                log(info);
                notifyRequestAdFail(info);
            }
        }
    };

    public PubmaticNativeBannerAdapter(ViewGroup viewGroup, Context context, BannerConfig dau, AdPlatConfig dai, BannerCoreListener admobBanner) {
        super(viewGroup, context, dau, dai, admobBanner);
    }

    private void log(String msg) {
        // Every log line is prefixed with the platform id from the ad config.
        String tag = adPlatConfig.platId + "------Pubmatic Native Banner ";
        DebugLogger.LogDByDebug(tag + msg);
    }

    /**
     * Builds views, so it runs on the UI thread; onAdReceived reaches it through runOnUiThread.
     */
    private void renderBannerView() {
        log("renderBannerView");
        // The small template view is the layout the native ad later fills through renderAd; the
        // plain views below are registered as its icon, title and description slots.
        POBNativeAdSmallTemplateView pobNativeAdSmallTemplateView = new POBNativeAdSmallTemplateView(ctx, null);
        ImageView adIconView = new ImageView(ctx);
        pobNativeAdSmallTemplateView.setIconImage(adIconView);

        TextView tvAdTitle = new TextView(ctx);
        pobNativeAdSmallTemplateView.setTitle(tvAdTitle);

        TextView tvDescription = new TextView(ctx);
        pobNativeAdSmallTemplateView.setDescription(tvDescription);

        // The privacy drawable is looked up by reflection; -1 means it was not found and no
        // privacy view is created.
        int ivPrivacyImageId = getIdByName("drawable", "pob_privacy_icon");
        if (ivPrivacyImageId != -1) {
            ivPrivacy = new ImageView(ctx);
            Drawable ivPrivacyDrawable = ctx.getResources().getDrawable(ivPrivacyImageId);
            if (ivPrivacyDrawable != null) {
                ivPrivacy.setImageDrawable(ivPrivacyDrawable);
                pobNativeAdSmallTemplateView.setPrivacyIcon(ivPrivacy);
            }
        }
        log("renderBannerView ivPrivacy " + ivPrivacy);
        // NativeBannerView arranges the template and its child views, with the icon used as the
        // media view at 50 by 50 dp converted to pixels by ScreenUtil.dip2px.
        render.NativeBannerView bannerView = new render.NativeBannerView.Builder()
                .setRenderType(1)
                .setNativeAdLayout(pobNativeAdSmallTemplateView)
                .setMediaView(adIconView)
                .setTitleView(tvAdTitle)
                .setDescView(tvDescription)
                .setAdOptionsView(ivPrivacy)
                .setMediaLayoutType(1)
                .setMediaH(ScreenUtil.dip2px(ctx, 50))
                .setMediaW(ScreenUtil.dip2px(ctx, 50))
                .build(ctx);
        // Layout rendering decides the next step: failure is reported as a request failure,
        // success goes on to the ad's own render.
        bannerView.render(new render.NativeBannerView.RenderListener() {
            @Override
            public void onRenderFail(String msg) {
                log("onRenderFail");
                notifyRequestAdFail("onRenderFail");
            }

            @Override
            public void onRenderSuccess(render.NativeBannerView bannerView) {
                // Nothing further happens if the activity closed while layout rendering ran.
                if (ctx != null && !((Activity) ctx).isFinishing()) {
                    log("onRenderSuccess bannerView " + bannerView);
                    // Detaches the template view from any parent before it gets new layout params
                    // and is handed to renderAd.
                    if (pobNativeAdSmallTemplateView != null) {
                        if (pobNativeAdSmallTemplateView.getParent() != null) {
                            log("remove pobNativeAdSmallTemplateView parent ");
                            ((ViewGroup) pobNativeAdSmallTemplateView.getParent()).removeView(pobNativeAdSmallTemplateView);
                        }
                    }
                    // The template spans the full width and wraps its content height.
                    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    pobNativeAdSmallTemplateView.setLayoutParams(lp);

                    // After layout rendering, the privacy icon is resized to 16 dp wide and 15 dp
                    // high.
                    if (ivPrivacy != null) {
                        ViewGroup.LayoutParams ivParams = ivPrivacy.getLayoutParams();
                        ivParams.width = ScreenUtil.dip2px(ctx, 16);
                        ivParams.height = ScreenUtil.dip2px(ctx, 15);
                        ivPrivacy.setLayoutParams(ivParams);
                    }

                    // The field is checked again because onFinishClearCache can clear it between
                    // receipt and this point.
                    if (nativeAd == null) {
                        notifyRequestAdFail("nativeAd null");
                        return;
                    }
                    // The ad fills the template with its assets; this listener drives success,
                    // click and impression reporting.
                    nativeAd.renderAd(pobNativeAdSmallTemplateView, new POBNativeAdListener() {
                        @Override
                        public void onNativeAdRendered(@NonNull POBNativeAd pobNativeAd) {
                            log("onNativeAdRendered");
                            if (pobNativeAd != null) {
                                // Success requires an ad view from the rendered ad, since that
                                // view is what startShowAd displays; a missing view is a request
                                // failure.
                                POBNativeAdView nativeView = pobNativeAd.getAdView();
                                if (nativeView != null) {
                                    pobNativeAdView = nativeView;
                                    notifyRequestAdSuccess();
                                } else {
                                    String info = "bannerView null";
                                    log(info);
                                    notifyRequestAdFail(info);
                                }
                            } else {
                                String info = "bannerView null";
                                log(info);
                                notifyRequestAdFail(info);
                            }
                        }

                        @Override
                        public void onNativeAdRenderingFailed(@NonNull POBNativeAd pobNativeAd, @NonNull POBError pobError) {
                            log("onNativeAdRenderingFailed");
                            notifyRequestAdFail("onNativeAdRenderingFailed");
                        }

                        @Override
                        public void onNativeAdClicked(@NonNull POBNativeAd pobNativeAd) {
                            log("onNativeAdClicked");
                            notifyClickAd();
                        }

                        // Click variant carrying an asset string; reported the same as a plain
                        // click.
                        @Override
                        public void onNativeAdClicked(@NonNull POBNativeAd pobNativeAd, @NonNull String s) {
                            log("onNativeAdClicked assetId");
                            notifyClickAd();
                        }

                        @Override
                        public void onNativeAdClosed(@NonNull POBNativeAd pobNativeAd) {
                            log("onNativeAdClosed");
                        }

                        @Override
                        public void onNativeAdImpression(@NonNull POBNativeAd pobNativeAd) {
                            // The impression callback, not startShowAd, is what reports the ad as
                            // shown.
                            log("onNativeAdImpression");
                            notifyShowAd();
                        }

                        @Override
                        public void onNativeAdLeavingApplication(@NonNull POBNativeAd pobNativeAd) {
                            log("onNativeAdLeavingApplication");
                        }

                        @Override
                        public void onNativeAdOpened(@NonNull POBNativeAd pobNativeAd) {
                            log("onNativeAdOpened");
                        }
                    });
                }
            }
        });
    }

    /**
     * Resolves a resource id by reflection: loads com.jh.pubmatic.R, picks the nested class whose
     * inner name equals className (e.g. R$drawable for "drawable"), and reads its static int field
     * called name. Any exception, such as a missing class or field, is logged and the result stays
     * -1.
     */
    public int getIdByName(String className, String name) {
        int id = -1;
        try {
            Class<?> cls = Class.forName("com.jh.pubmatic" + ".R");
            Class<?>[] clses = cls.getClasses();
            Class<?> desireClass = null;
            for (int i = 0; i < clses.length; ++i) {
                // Nested class names have the form Outer$inner, so element 1 of the split is the
                // inner name.
                if ((clses[i].getName().split("\\$"))[1].equals(className)) {
                    desireClass = clses[i];
                    break;
                }
            }
            if (desireClass != null) {
                // getInt on a static field ignores its object argument.
                id = desireClass.getField(name).getInt(desireClass);
            }
        } catch (Exception e) {
            LogUtil.LogD("COM-CtUrlHelper", "getIdByName error:" + e.getLocalizedMessage());
        }

        return id;
    }

    /**
     * Cleans up in order: drops the loader listener, detaches the displayed ad view from its
     * parent, then destroys the loader and the ad and clears both fields; exceptions thrown during
     * cleanup are caught and ignored.
     */
    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        try {
            if (adLoaderListener != null) {
                adLoaderListener = null;
            }
            if (pobNativeAdView != null && pobNativeAdView.getParent() != null) {
                ((ViewGroup) pobNativeAdView.getParent()).removeView(pobNativeAdView);
            }
            if (pobNativeAdLoader != null) {
                pobNativeAdLoader.destroy();
                pobNativeAdLoader = null;
            }
            if (nativeAd != null) {
                nativeAd.destroy();
                nativeAd = null;
            }
        } catch (Exception e) {

        }

    }

    @Override
    public boolean startRequestAd() {

        // adIdVals is read as appId, profileId, adUnitId, e.g. "a,123,u" gives app a, profile 123,
        // unit u; "a,123," splits into only two parts because trailing empty strings are dropped,
        // so it returns false.
        String[] adIds = adPlatConfig.adIdVals.split(",");
        if (adIds.length < 3) {
            return false;
        }
        final String appId = adIds[0];
        final String profileIdStr = adIds[1];
        final String adUnitId = adIds[2];

        log(" unitId : " + adUnitId);

        // Only the app id and profile id are checked for emptiness here; adUnitId is passed on as
        // read.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(profileIdStr)) {
            return false;
        }

        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // The profile id must pass PubmaticSdkHolder.isNumeric before parseInt runs on the UI
        // thread.
        if (!PubmaticSdkHolder.isNumeric(profileIdStr)) {
            return false;
        }
        // If the SDK is not initialized yet, initialization starts with no callback and this
        // request returns false; a later request can proceed once isInit reports true.
        if (!PubmaticSdkHolder.getInstance().isInit()) {
            PubmaticSdkHolder.getInstance().initSDK(ctx, adPlatConfig.adIdVals, null);
            return false;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The 0 fallback only covers an empty string, which was already rejected above.
                int profileId = 0;
                if (!TextUtils.isEmpty(profileIdStr)) {
                    profileId = Integer.parseInt(profileIdStr);
                }

                log("loadAd");
                //创建 NativeAd 加载器
                pobNativeAdLoader = new POBNativeAdLoader(ctx, appId, profileId, adUnitId, POBNativeTemplateType.SMALL);
                pobNativeAdLoader.setAdLoaderListener(adLoaderListener);
                //调用loadAd()，以试图检索和加载广告。
                pobNativeAdLoader.loadAd();
            }
        });
        // true only means the load was scheduled; the outcome arrives through adLoaderListener.
        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd ");
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Nothing is shown unless both rootView and a rendered ad view exist; rootView
                    // is cast to RelativeLayout, emptied, and gets the ad view centered at full
                    // width.
                    if (rootView != null && pobNativeAdView != null) {
                        pobNativeAdView.setBackgroundColor(Color.WHITE);//不添加默认透明背景
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                        ((RelativeLayout) rootView).removeAllViews();
                        ((RelativeLayout) rootView).addView(pobNativeAdView, layoutParams);
                    }
                }
            });
        }
    }

}
