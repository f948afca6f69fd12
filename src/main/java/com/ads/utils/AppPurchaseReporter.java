/*
 * Builds and sends one "ads_revenue" analytics event for each ad revenue callback, with one entry
 * method per revenue source. Each method reads a PurchaseInfo, passes the raw revenue to the
 * MetaProvider if one is registered, and fills a map with fixed keys. It then merges game values
 * from AdsEventReporter and hands the map to EventReporter.onNewEvent. Accepted revenue is also
 * forwarded to AdsRevenueReporter and AsyncTaskManager. canReportAdmobPurchase makes the accept
 * decision itself, reportAdvAppPurchaseIfCan and reportMaxAppPurchase take it from the caller, and
 * reportIrsAppPurchase and reportTradplusAppPurchase always accept.
 */
package com.ads.utils;

import adrevenue.AdsRevenueReporter;
import config.AdzPriceConfig;

import android.text.TextUtils;

import com.common.route.statistic.meta.MetaProvider;
import com.jh.sdk.AdsEventReporter;
import com.jh.sdk.AdzConfigManager;

import v2.ProviderRegistry;
import statistics.EventReporter;
import statistics.GameInfoManager;

import java.util.HashMap;

/**
 * Holds no state beyond key constants and the singleton, so the report methods are independent and
 * can be called in any order.
 */
public class AppPurchaseReporter {

    /**
     * Written only when PurchaseInfo.intVideo is not -1. The best-price key is added only when
     * intVideo equals 1, and its value is read from AdzConfigManager at report time.
     */
    private static final String KEY_INT_TO_VIDEO = "int_video";
    private static final String KEY_INT_TO_VIDEO_BEST_PRICE = "special_video_price";
    static AppPurchaseReporter instance;
    /**
     * Event name shared by every report method, so all revenue sources land in one event, told
     * apart by platId and the other keys.
     */
    private static String EVENT_ID = "ads_revenue";

    private static String KEY_PLATID = "platId";
    private static String KEY_REVENUT = "revenue";

    private static String KEY_ADZCODE = "adzCode";
    private static String KEY_PRECISION = "precision_type";
    private static String KEY_IS_INVALID_REVENUE = "is_invalid_revenue";
    private static String KEY_OUTLIER = "outlier";
    private static String KEY_CLASSNAME = "ad_class_name";
    private static String KEY_CREATIVEID = "creative_id";
    private static String KEY_CREATIVEID_THIRD = "creative_id_third"; // 主要的creativeId
    private static String KEY_SETID = "setId";
    private static String KEY_FLOWGROUPID = "flowGroupId";
    private static String KEY_ROTAID = "rotaId";

    /**
     * Precision strings matched against PurchaseInfo.precisionTypeStr. reportMaxAppPurchase maps
     * them, in this order, to 0, 1, 2 and 3.
     */
    private static final String TYPE_UNDEFINED = "undefined";
    private static final String TYPE_ESTIMATED = "estimated";
    private static final String TYPE_DEFINED = "publisher_defined";
    private static final String TYPE_EXACT = "exact";

    private static final String KEY_SHOW_TYPE = "show_type";

    /**
     * Creates the instance lazily and checks again inside the class lock, so two threads racing on
     * first use still share one object.
     */
    public static AppPurchaseReporter getInstance() {
        if (instance == null) {
            synchronized (AppPurchaseReporter.class) {
                if (instance == null) {
                    instance = new AppPurchaseReporter();
                }
            }
        }

        return instance;
    }

    /**
     * Decides whether the revenue counts by checking it against admobPriceMap through
     * MaxPriceUtils, and returns that decision. The event is sent either way. Only accepted
     * revenue is forwarded to AdsRevenueReporter and AsyncTaskManager.
     */
    public boolean canReportAdmobPurchase(PurchaseInfo purchaseInfo, HashMap<String, AdzPriceConfig> admobPriceMap) {
        // The meta provider gets the raw revenue before any price check, so it also sees amounts
        // that are later rejected as outliers.
        MetaProvider metaService = ProviderRegistry.getInstance().getSingleProvider(MetaProvider.class);
        if (metaService != null) {
            metaService.logEvent(purchaseInfo.revenue);
        }


        double revenut = purchaseInfo.revenue;
        int platId = purchaseInfo.platId;
        String adzType = purchaseInfo.adzCode;
        String name = purchaseInfo.className;
        int precisionType = purchaseInfo.precisionType;

        // Keeps only the last dot-separated segment, e.g. "a.b.VideoAdapter" becomes
        // "VideoAdapter", while a name without dots stays whole. A null className throws here.
        String[] split = name.split("\\.");
        name = split[split.length - 1];

        boolean canReport = true;
        // With no price config there is nothing to compare against, so every revenue is accepted.
        // Otherwise the short class name selects the platform whose configured limits the revenue
        // is checked against.
        if (admobPriceMap.isEmpty()) {
            canReport = true;
        } else {
            canReport = MaxPriceUtils.canReportPurchase(purchaseInfo.revenue, MaxPriceUtils.getAdzPlatByName(name), admobPriceMap);
        }

        HashMap<String, Object> datas = new HashMap<>();
        datas.put(KEY_PLATID, platId);
        datas.put(KEY_ADZCODE, adzType);
        datas.put(KEY_CLASSNAME, name);
        datas.put(KEY_PRECISION, precisionType);
        datas.put(KEY_CREATIVEID, purchaseInfo.creativeId);
        datas.put(KEY_CREATIVEID_THIRD, purchaseInfo.creativeIdThird);
        datas.put(KEY_SETID, purchaseInfo.setId);
        datas.put(KEY_FLOWGROUPID, purchaseInfo.flowGroupId);
        datas.put(KEY_ROTAID, purchaseInfo.rotaId);

        // Game values are merged after the fixed keys, so a colliding key from getGameValueParam
        // replaces the value set above.
        datas.putAll(AdsEventReporter.getInstance().getGameValueParam(adzType));

        // If accepted, the real revenue goes into the event and is passed on as a float. If
        // rejected, the event carries revenue 0 with the original amount under "outlier", and
        // nothing is forwarded.
        if (canReport) {
            datas.put(KEY_REVENUT, revenut);

            // Receives the full class name, while the event carries only the shortened one.
            AdsRevenueReporter.getInstance().reportAdsRevenue((float) revenut, platId, adzType, purchaseInfo.className, purchaseInfo.precisionType);

            AsyncTaskManager.getInstance().reportAdsRevenueToGame(adzType, revenut);
        } else {
            datas.put(KEY_REVENUT, 0);
            datas.put(KEY_OUTLIER, revenut);
        }
        datas.put(KEY_IS_INVALID_REVENUE, purchaseInfo.invalidRevenue);

        String videoName = GameInfoManager.getInstance().getVideoName();
        log("canReportAdmobPurchase videoName " + videoName);
        // video_name is attached only when a video name is set and the ad code is a video
        // promotion position.
        if (!TextUtils.isEmpty(videoName)) {
            if (VideoPromotionUtil.isVideoPromotionPosition(purchaseInfo.adzCode)) {
                datas.put("video_name", videoName);
            }
        }
        if (purchaseInfo.intVideo != -1) {
            datas.put(KEY_INT_TO_VIDEO, purchaseInfo.intVideo);
        }
        if (purchaseInfo.intVideo == 1) {
            datas.put(KEY_INT_TO_VIDEO_BEST_PRICE, AdzConfigManager.getInstance().getVideoBestPrice());
        }
        log("ads_revenue 事件上报：platId " + purchaseInfo.platId + " className " + purchaseInfo.className + " adzCode "
                + purchaseInfo.adzCode + " is_invalid_revenue " + purchaseInfo.isInvalidRevenue());
        EventReporter.onNewEvent(EVENT_ID, datas, new int[]{1});

        return canReport;
    }

    /**
     * Same event shape as canReportAdmobPurchase, but the caller has already decided whether the
     * revenue counts. It adds "rate" and a fixed "currency" of USD, omits the class name, and
     * passes an empty class name to AdsRevenueReporter.
     */
    public void reportAdvAppPurchaseIfCan(PurchaseInfo purchaseInfo, boolean canReport) {
        MetaProvider metaService = ProviderRegistry.getInstance().getSingleProvider(MetaProvider.class);
        if (metaService != null) {
            metaService.logEvent(purchaseInfo.revenue);
        }
        int platId = purchaseInfo.platId;
        String adzType = purchaseInfo.adzCode;
        int precisionType = purchaseInfo.precisionType;
        HashMap<String, Object> datas = new HashMap<>();
        datas.put(KEY_PLATID, platId);
        datas.put(KEY_ADZCODE, adzType);
        datas.put(KEY_PRECISION, precisionType);
        datas.put(KEY_CREATIVEID, purchaseInfo.creativeId);
        datas.put(KEY_CREATIVEID_THIRD, purchaseInfo.creativeIdThird);
        datas.put(KEY_SETID, purchaseInfo.setId);
        datas.put(KEY_FLOWGROUPID, purchaseInfo.flowGroupId);
        datas.put(KEY_ROTAID, purchaseInfo.rotaId);

        datas.put("rate", purchaseInfo.rate);
        datas.put("currency", "USD");
        datas.putAll(AdsEventReporter.getInstance().getGameValueParam(adzType));
        if (canReport) {
            datas.put(KEY_REVENUT, purchaseInfo.revenue);
            AdsRevenueReporter.getInstance().reportAdsRevenue((float) purchaseInfo.revenue, purchaseInfo.platId, purchaseInfo.adzCode, "", purchaseInfo.precisionType);
            AsyncTaskManager.getInstance().reportAdsRevenueToGame(adzType, purchaseInfo.revenue);
        } else {
            datas.put(KEY_REVENUT, 0);
            datas.put(KEY_OUTLIER, purchaseInfo.revenue);
        }
        String videoName = GameInfoManager.getInstance().getVideoName();
        log("reportAdvAppPurchase videoName " + videoName);
        if (!TextUtils.isEmpty(videoName)) {
            if (VideoPromotionUtil.isVideoPromotionPosition(purchaseInfo.adzCode)) {
                datas.put("video_name", videoName);
            }
        }
        if (purchaseInfo.intVideo != -1) {
            datas.put(KEY_INT_TO_VIDEO, purchaseInfo.intVideo);
        }
        if (purchaseInfo.intVideo == 1) {
            datas.put(KEY_INT_TO_VIDEO_BEST_PRICE, AdzConfigManager.getInstance().getVideoBestPrice());
        }

        // is_invalid_revenue is put after the game values, so it wins over any same-named game
        // key.
        datas.put(KEY_IS_INVALID_REVENUE, purchaseInfo.invalidRevenue);

        log("ads_revenue 事件上报：platId " + purchaseInfo.platId + " className " + purchaseInfo.className + " adzCode "
                + purchaseInfo.adzCode + " is_invalid_revenue " + purchaseInfo.isInvalidRevenue());
        EventReporter.onNewEvent(EVENT_ID, datas, new int[]{1});

    }

    /**
     * Always accepts: there is no price check and no outlier handling. The event is sent before
     * the revenue is forwarded, and creative ids are not included.
     */
    public void reportIrsAppPurchase(PurchaseInfo purchaseInfo) {
        MetaProvider metaService = ProviderRegistry.getInstance().getSingleProvider(MetaProvider.class);
        if (metaService != null) {
            metaService.logEvent(purchaseInfo.revenue);
        }
        double revenut = purchaseInfo.revenue;
        int platId = purchaseInfo.platId;
        String adzType = purchaseInfo.adzCode;
        String name = purchaseInfo.className;
        String precisionTypeStr = purchaseInfo.precisionTypeStr;


        DauLog.LogDByDebug("IRS reportAppPurchase revenut : " + revenut + " platId : " + platId + "  adzType : " + adzType + " name : " + name + "  precisionTypeStr : " + precisionTypeStr);


        // Only "BID" maps to 3, and every other string gives 2. A null precisionTypeStr throws,
        // because a switch on a String calls its hashCode.
        int precisionType = 2;
        switch (precisionTypeStr) {
            case "BID":
                precisionType = 3;
                break;
            default:
                break;
        }
        HashMap<String, Object> datas = new HashMap<>();
        datas.put(KEY_REVENUT, revenut);
        datas.put(KEY_PLATID, platId);
        datas.put(KEY_ADZCODE, adzType);
        datas.put(KEY_CLASSNAME, name);
        datas.put(KEY_PRECISION, precisionType);
        datas.put(KEY_SETID, purchaseInfo.setId);
        datas.put(KEY_FLOWGROUPID, purchaseInfo.flowGroupId);
        datas.put(KEY_ROTAID, purchaseInfo.rotaId);
        datas.putAll(AdsEventReporter.getInstance().getGameValueParam(adzType));
        String videoName = GameInfoManager.getInstance().getVideoName();
        log("reportIrsAppPurchase videoName " + videoName);
        if (!TextUtils.isEmpty(videoName)) {
            if (VideoPromotionUtil.isVideoPromotionPosition(purchaseInfo.adzCode)) {
                datas.put("video_name", videoName);
            }
        }
        if (purchaseInfo.intVideo != -1) {
            datas.put(KEY_INT_TO_VIDEO, purchaseInfo.intVideo);
        }
        if (purchaseInfo.intVideo == 1) {
            datas.put(KEY_INT_TO_VIDEO_BEST_PRICE, AdzConfigManager.getInstance().getVideoBestPrice());
        }

        datas.put(KEY_IS_INVALID_REVENUE, purchaseInfo.invalidRevenue);

        log("ads_revenue 事件上报：platId " + purchaseInfo.platId + " className " + purchaseInfo.className + " adzCode "
                + purchaseInfo.adzCode + " is_invalid_revenue " + purchaseInfo.isInvalidRevenue());
        EventReporter.onNewEvent(EVENT_ID, datas, new int[]{1});

        AdsRevenueReporter.getInstance().reportAdsRevenue((float) revenut, platId, adzType, name, precisionType);

        AsyncTaskManager.getInstance().reportAdsRevenueToGame(adzType, revenut);
    }

    /**
     * Caller decides acceptance as in reportAdvAppPurchaseIfCan. Here the precision comes from the
     * string field and show_type is added when set.
     */
    public void reportMaxAppPurchase(PurchaseInfo purchaseInfo, boolean canReport) {
        MetaProvider metaService = ProviderRegistry.getInstance().getSingleProvider(MetaProvider.class);
        if (metaService != null) {
            metaService.logEvent(purchaseInfo.revenue);
        }
        double revenut = purchaseInfo.revenue;
        int platId = purchaseInfo.platId;
        String adzType = purchaseInfo.adzCode;
        String name = purchaseInfo.className;
        String precisionTypeStr = purchaseInfo.precisionTypeStr;
        int precisionType = 0;
        // E.g. "estimated" gives 1. An unmatched string keeps 0, and null throws in the switch.
        switch (precisionTypeStr) {
            case TYPE_UNDEFINED:
                precisionType = 0;
                break;
            case TYPE_ESTIMATED:
                precisionType = 1;
                break;
            case TYPE_DEFINED:
                precisionType = 2;
                break;
            case TYPE_EXACT:
                precisionType = 3;
                break;
        }
        HashMap<String, Object> datas = new HashMap<>();
        // This revenue entry is overwritten by the canReport branch below, so the final value is
        // the one the branch chooses.
        datas.put(KEY_REVENUT, revenut);


        datas.put(KEY_PLATID, platId);
        datas.put(KEY_ADZCODE, adzType);
        datas.put(KEY_CLASSNAME, name);
        datas.put(KEY_CREATIVEID, purchaseInfo.creativeId);
        datas.put(KEY_CREATIVEID_THIRD, purchaseInfo.creativeIdThird);
        datas.put(KEY_PRECISION, precisionType);
        datas.put(KEY_SETID, purchaseInfo.setId);
        datas.put(KEY_FLOWGROUPID, purchaseInfo.flowGroupId);
        datas.put(KEY_ROTAID, purchaseInfo.rotaId);

        // -1 is the PurchaseInfo default meaning no show type, so the key is left out.
        if (purchaseInfo.showType != -1) {
            datas.put(KEY_SHOW_TYPE, purchaseInfo.showType);
        }


        datas.putAll(AdsEventReporter.getInstance().getGameValueParam(adzType));

        if (canReport) {
            datas.put(KEY_REVENUT, revenut);
            AdsRevenueReporter.getInstance().reportAdsRevenue((float) revenut, platId, adzType, name, precisionType);

            AsyncTaskManager.getInstance().reportAdsRevenueToGame(adzType, revenut);
        } else {
            datas.put(KEY_REVENUT, 0);
            datas.put(KEY_OUTLIER, revenut);
        }
        String videoName = GameInfoManager.getInstance().getVideoName();
        log("reportMaxAppPurchase videoName " + videoName);
        if (!TextUtils.isEmpty(videoName)) {
            if (VideoPromotionUtil.isVideoPromotionPosition(purchaseInfo.adzCode)) {
                datas.put("video_name", videoName);
            }
        }
        if (purchaseInfo.intVideo != -1) {
            datas.put(KEY_INT_TO_VIDEO, purchaseInfo.intVideo);
        }
        if (purchaseInfo.intVideo == 1) {
            datas.put(KEY_INT_TO_VIDEO_BEST_PRICE, AdzConfigManager.getInstance().getVideoBestPrice());
        }

        datas.put(KEY_IS_INVALID_REVENUE, purchaseInfo.invalidRevenue);

        log("ads_revenue 事件上报：platId " + purchaseInfo.platId + " className " + purchaseInfo.className + " adzCode "
                + purchaseInfo.adzCode + " is_invalid_revenue " + purchaseInfo.isInvalidRevenue());

        EventReporter.onNewEvent(EVENT_ID, datas, new int[]{1});
    }

    /**
     * Prefixes every debug line with a fixed tag so this class's messages can be filtered.
     */
    private void log(String content) {
        DauLog.LogDByDebug("ReportAppPurchaseManager " + content);
    }

    /**
     * Always accepts, sending the event and then forwarding the revenue. The precision literals
     * and their codes are the same as in reportMaxAppPurchase. No video_name or int_video keys are
     * added, and is_invalid_revenue is put before the game values, so a same-named game key
     * replaces it.
     */
    public void reportTradplusAppPurchase(PurchaseInfo purchaseInfo) {
        MetaProvider metaService = ProviderRegistry.getInstance().getSingleProvider(MetaProvider.class);
        if (metaService != null) {
            metaService.logEvent(purchaseInfo.revenue);
        }
        double revenut = purchaseInfo.revenue;
        int platId = purchaseInfo.platId;
        String adzType = purchaseInfo.adzCode;
        String name = purchaseInfo.className;
        String precisionTypeStr = purchaseInfo.precisionTypeStr;


        DauLog.LogDByDebug("tradplus reportAppPurchase revenut : " + revenut + " platId : " + platId + "  adzType : " + adzType + " name : " + name + "  precisionTypeStr : " + precisionTypeStr);


        // Unmatched strings keep 0, and null throws in the switch.
        int precisionType = 0;
        switch (precisionTypeStr) {
            case "undefined":
                precisionType = 0;
                break;
            case "estimated":
                precisionType = 1;
                break;
            case "publisher_defined":
                precisionType = 2;
                break;
            case "exact":
                precisionType = 3;
                break;
        }
        HashMap<String, Object> datas = new HashMap<>();
        datas.put(KEY_REVENUT, revenut);
        datas.put(KEY_PLATID, platId);
        datas.put(KEY_ADZCODE, adzType);
        datas.put(KEY_CLASSNAME, name);
        datas.put(KEY_PRECISION, precisionType);
        datas.put(KEY_IS_INVALID_REVENUE, purchaseInfo.invalidRevenue);
        datas.put(KEY_SETID, purchaseInfo.setId);
        datas.put(KEY_FLOWGROUPID, purchaseInfo.flowGroupId);
        datas.put(KEY_ROTAID, purchaseInfo.rotaId);

        datas.putAll(AdsEventReporter.getInstance().getGameValueParam(adzType));

        log("ads_revenue 事件上报：platId " + purchaseInfo.platId + " className " + purchaseInfo.className + " adzCode "
                + purchaseInfo.adzCode + " is_invalid_revenue " + purchaseInfo.isInvalidRevenue());

        EventReporter.onNewEvent(EVENT_ID, datas, new int[]{1});

        AdsRevenueReporter.getInstance().reportAdsRevenue((float) revenut, platId, adzType, name, precisionType);

        AsyncTaskManager.getInstance().reportAdsRevenueToGame(adzType, revenut);
    }

    /**
     * Mutable carrier filled by the ad callback code and read field by field by the report
     * methods. The constructors set only revenue, platform, ad code, class name and optionally
     * intVideo. Everything else comes from setters or keeps its default.
     */
    public static class PurchaseInfo { // 收益信息bean
        double revenue;
        int platId;
        String adzCode;
        String className;
        /**
         * Read by canReportAdmobPurchase and reportAdvAppPurchaseIfCan, while the other three
         * methods derive precision from precisionTypeStr instead.
         */
        int precisionType;
        /**
         * Read only by reportAdvAppPurchaseIfCan.
         */
        double rate;
        String precisionTypeStr;
        int intVideo = -1;  // -1 表示没有
        boolean invalidRevenue = false; // 是否是不合法的收益值， false 默认合法
        /**
         * All three are set together by setRotaMessage and are reported as 0 when it is never
         * called.
         */
        int setId = 0;
        int flowGroupId = 0;
        int rotaId = 0;
        String creativeId = "";
        String creativeIdThird = "";
        int showType = -1;

        public PurchaseInfo(double revenut, int platId, String adzCode, String name) {
            this.revenue = revenut;
            this.platId = platId;
            this.adzCode = adzCode;
            this.className = name;
        }

        public PurchaseInfo(double revenut, int platId, String adzCode, String name, int intVideo) {
            this.revenue = revenut;
            this.platId = platId;
            this.adzCode = adzCode;
            this.className = name;
            this.intVideo = intVideo;
        }

        public boolean isInvalidRevenue() {
            return invalidRevenue;
        }

        public void setCreativeId(String creativeId) {
            this.creativeId = creativeId;
        }

        /**
         * Stored in creativeIdThird and reported under the creative_id_third key.
         */
        public void setCreativeIdPrimary(String creativeIdPrimary) {
            this.creativeIdThird = creativeIdPrimary;
        }

        public void setInvalidRevenue(boolean invalidRevenue) {
            this.invalidRevenue = invalidRevenue;
        }

        public void setPrecisionType(int precisionType) {
            this.precisionType = precisionType;
        }

        public void setPrecisionTypeStr(String precisionTypeStr) {
            this.precisionTypeStr = precisionTypeStr;
        }

        public void setRate(double rate) {
            this.rate = rate;
        }

        public void setRotaMessage(int setId, int flowGroupId, int rotaId) {
            this.setId = setId;
            this.flowGroupId = flowGroupId;
            this.rotaId = rotaId;
        }

        public void setShowType(int showType) {
            this.showType = showType;
        }
    }
}
