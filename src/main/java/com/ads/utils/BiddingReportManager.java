/*
 * Resolves placement ids used to report bidding results for partner networks under mediation.
 * Virtual-id maps come from AdzConfigManager per app key and fall back to that network's default
 * child map. Entries are matched by platform id, ad zone id and parent platform id. A separate
 * in-memory map, filled by addPartnerPlat and read by getVirIdsByName, keys child configs by ad
 * zone id joined with platform id, then by partner name.
 */
package com.ads.utils;

import android.text.TextUtils;

import com.jh.configmanager.DauConfigManager;
import com.jh.sdk.AdzConfigManager;

import gson.config.bean.local.VirIds;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BiddingReportManager {
    public static final String CHILD_NAME_CHARTBOOST = "chartboost";
    public static final String CHILD_NAME_GOOGLE_BIDDING = "google";
    public static final String CHILD_NAME_MINTEGRAL = "mintegral";
    public static final int Helium_Bidding_Platid = 128;
    public static final int Ironsource_Bidding_Platid = 235;
    public static final int Max_Bidding_Platid = 859;
    private static final String TAG = "BiddingReportManager";
    private static BiddingReportManager instance = null;
    /**
     * The outer key is adzId followed by the platform id as text; adzId "12" with platId 128 gives
     * "12128".
     */
    private volatile Map<String, Map<String, adsconfig.VirIdConfig>> mChildConfig = new HashMap();
    public Map<String, String> amazonReportIdMap = new HashMap();
    public Map<String, String> bidmachineReportIdMap = new HashMap();

    public static BiddingReportManager getInstance() {
        if (instance == null) {
            synchronized (BiddingReportManager.class) {
                if (instance == null) {
                    instance = new BiddingReportManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the first comma-separated segment of a matching bidmachine entry's virId, or "" when
     * none matches.
     */
    private static String getIrsBidMachineReportPid(adsconfig.AdzConfig config, String curTpId, boolean isSubPalt) {
        Map<String, adsconfig.VirIdConfig> tpConfig = AdzConfigManager.getInstance().getVirIds(curTpId);
        if (tpConfig == null) {
            tpConfig = AdzConfigManager.getInstance().ironsourceChildConfigs;
        }
        // Sub-platform lookups match parent id 235, others 734.
        int pPlatId = Ironsource_Bidding_Platid;
        if (!isSubPalt) {
            pPlatId = 734;
        }
        for (Map.Entry<String, adsconfig.VirIdConfig> entry : tpConfig.entrySet()) {
            adsconfig.VirIdConfig virIdConfig = entry.getValue();
            // A platform matches either exactly or after integer division by 100; for example
            // 87012 / 100 = 870, and the same applies to pPlatId. The virId must contain a comma.
            if ((virIdConfig.platformId == 870 || virIdConfig.platformId / 100 == 870 || virIdConfig.platformId == 869 || virIdConfig.platformId / 100 == 869) && virIdConfig.adzId.equals(config.adzId) && ((virIdConfig.pPlatId == pPlatId || virIdConfig.pPlatId / 100 == pPlatId) && virIdConfig.virId.contains(","))) {
                String[] strArr = virIdConfig.virId.split(",");
                // The first segment must end in "0" plus adzType; adzType 2 needs the suffix "02".
                if (strArr[0].endsWith("0" + config.adzType)) {
                    return strArr[0];
                }
            }
        }
        return "";
    }

    private static String getMaxAmazonReportPid(adsconfig.AdzConfig config, String curTpId, boolean isSubPalt) {
        Map<String, adsconfig.VirIdConfig> tpConfig = AdzConfigManager.getInstance().getVirIds(curTpId);
        if (tpConfig == null) {
            tpConfig = AdzConfigManager.getInstance().maxChildConfigs;
        }
        // Sub-platform lookups use parent id 859, others 760.
        int pPlatId = 859;
        if (!isSubPalt) {
            pPlatId = 760;
        }
        for (Map.Entry<String, adsconfig.VirIdConfig> entry : tpConfig.entrySet()) {
            adsconfig.VirIdConfig virIdConfig = entry.getValue();
            if ((virIdConfig.platformId == 820 || virIdConfig.platformId / 100 == 820) && virIdConfig.adzId.equals(config.adzId) && ((virIdConfig.pPlatId == pPlatId || virIdConfig.pPlatId / 100 == pPlatId) && virIdConfig.virId.contains(","))) {
                // The comma check ensures two parts, and limit -1 keeps a trailing empty part;
                // "a," yields "" instead of an index error.
                return virIdConfig.virId.split(",", -1)[1];
            }
        }
        return "";
    }

    /**
     * Same matching as the ironsource bidmachine lookup, but with the Max parent ids 859/760 and
     * the Max fallback map.
     */
    private static String getMaxBidMachineReportPid(adsconfig.AdzConfig config, String curTpId, boolean isSubPalt) {
        Map<String, adsconfig.VirIdConfig> tpConfig = AdzConfigManager.getInstance().getVirIds(curTpId);
        if (tpConfig == null) {
            tpConfig = AdzConfigManager.getInstance().maxChildConfigs;
        }
        int pPlatId = 859;
        if (!isSubPalt) {
            pPlatId = 760;
        }
        for (Map.Entry<String, adsconfig.VirIdConfig> entry : tpConfig.entrySet()) {
            adsconfig.VirIdConfig virIdConfig = entry.getValue();
            if ((virIdConfig.platformId == 870 || virIdConfig.platformId / 100 == 870 || virIdConfig.platformId == 869 || virIdConfig.platformId / 100 == 869) && virIdConfig.adzId.equals(config.adzId) && ((virIdConfig.pPlatId == pPlatId || virIdConfig.pPlatId / 100 == pPlatId) && virIdConfig.virId.contains(","))) {
                String[] strArr = virIdConfig.virId.split(",");
                if (strArr[0].endsWith("0" + config.adzType)) {
                    return strArr[0];
                }
            }
        }
        return "";
    }

    /**
     * Only 177 and 709 have names; every other id gives "", which addPartnerPlat skips.
     */
    private String getPlatNameById(int platid) {
        switch (platid) {
            case 177:
                return "google";
            case 709:
                return "chartboost";
            default:
                return "";
        }
    }

    private void log(String msg) {
        DauLog.LogDByDebug("BiddingReportManager-" + msg);
    }

    /**
     * Copies the child config fields into the report params; does nothing if either argument is
     * null.
     */
    public static void setChildParam(HashMap<String, Object> params, adsconfig.VirIdConfig xChildConfig, int pPlatId, int subPlat) {
        if (params != null && xChildConfig != null) {
            params.put("platformId", Integer.valueOf(xChildConfig.platformId));
            params.put("adzPlat", xChildConfig.adzPlat);
            params.put("adIdVals", xChildConfig.virId);
            params.put("isSubPlat", Integer.valueOf(subPlat));
            params.put("pPlatId", Integer.valueOf(pPlatId));
        }
    }

    public void addPartnerPlat(List<VirIds> virIdsList, adsconfig.AdzConfig config, int platId) {
        // A null or empty list leaves the map untouched. Otherwise the inner map is created for
        // any platId, but only 128 fills it.
        if (virIdsList != null && virIdsList.size() != 0) {
            String key = config.adzId + platId;
            Map<String, adsconfig.VirIdConfig> childData = this.mChildConfig.get(key);
            if (childData == null) {
                childData = new HashMap<>();
                this.mChildConfig.put(key, childData);
            }
            if (platId == 128) {
                for (VirIds ids : virIdsList) {
                    if (ids != null) {
                        String childTag = getPlatNameById(ids.getPlatformId());
                        if (!TextUtils.isEmpty(childTag)) {
                            // A later entry with the same partner name overwrites an earlier one.
                            childData.put(childTag, DauConfigManager.getInstance().getDauChildConfig(config, platId, ids));
                        }
                    }
                }
            }
        }
    }

    public String getIrsBiddingReportPid(String platId, String curTpId, adsconfig.AdzConfig config, String curAppKey, boolean isSubPlat) {
        // Bidmachine is looked up by app key rather than curTpId. Applovin ids get adzType
        // appended ("abc" with 2 gives "abc2"); anything else returns curTpId.
        if (platId.toLowerCase().contains("bidmachine")) {
            return getIrsBidMachineReportPid(config, curAppKey, isSubPlat);
        }
        if (!platId.toLowerCase().contains("applovin")) {
            return curTpId;
        }
        return curTpId + config.adzType;
    }

    /**
     * Looks up the unit id in the app key's map, falling back to the ironsource map; returns null
     * for an empty id.
     */
    public adsconfig.VirIdConfig getIrsVirIdsByUnitid(String id, String curAppKey) {
        Map<String, adsconfig.VirIdConfig> tpConfig = AdzConfigManager.getInstance().getVirIds(curAppKey);
        if (tpConfig == null) {
            tpConfig = AdzConfigManager.getInstance().ironsourceChildConfigs;
        }
        if (tpConfig == null || TextUtils.isEmpty(id)) {
            return null;
        }
        return tpConfig.get(id);
    }

    public String getMaxBiddingReportPid(String platId, String curTpId, adsconfig.AdzConfig config, String curAppKey, boolean isSubPlat) {
        if (platId.toLowerCase().contains("bidmachine")) {
            return getMaxBidMachineReportPid(config, curAppKey, isSubPlat);
        }
        if (platId.toLowerCase().contains("amazon")) {
            return getMaxAmazonReportPid(config, curAppKey, isSubPlat);
        }
        // Case-insensitive checks: chartboost, ironsource, verve or hybid with a non-empty curTpId
        // get adzType appended; all other names, or an empty id, return curTpId unchanged.
        if ((!platId.toLowerCase().contains("chartboost") && !platId.toLowerCase().contains("ironsource") && !platId.toLowerCase().contains("verve") && !platId.toLowerCase().contains("hybid")) || TextUtils.isEmpty(curTpId)) {
            return curTpId;
        }
        return curTpId + config.adzType;
    }

    public adsconfig.VirIdConfig getMaxVirIdsByUnitid(String id, String curAppKey) {
        Map<String, adsconfig.VirIdConfig> tpConfig = AdzConfigManager.getInstance().getVirIds(curAppKey);
        if (tpConfig == null) {
            tpConfig = AdzConfigManager.getInstance().maxChildConfigs;
        }
        if (tpConfig == null || TextUtils.isEmpty(id)) {
            return null;
        }
        return tpConfig.get(id);
    }

    /**
     * Same lookup as the other unit-id helpers, with the TradPlus map as fallback.
     */
    public adsconfig.VirIdConfig getTpVirIdsByUnionId(String id, String curAppKey) {
        Map<String, adsconfig.VirIdConfig> tpConfig = AdzConfigManager.getInstance().getVirIds(curAppKey);
        if (tpConfig == null) {
            tpConfig = AdzConfigManager.getInstance().tradplusChildConfigs;
        }
        if (tpConfig == null || TextUtils.isEmpty(id)) {
            return null;
        }
        return tpConfig.get(id);
    }

    public adsconfig.VirIdConfig getVirIdsByName(adsconfig.AdzConfig config, String platName, int platId) {
        String key = config.adzId + platId;
        Map<String, adsconfig.VirIdConfig> childData = this.mChildConfig.get(key);
        if (childData == null || TextUtils.isEmpty(platName)) {
            return null;
        }
        // Returns the first stored name contained in the lowercased platName, so "Google Bidding"
        // matches "google"; if several names match, HashMap order decides.
        for (String subPlatName : childData.keySet()) {
            if (platName.toLowerCase().contains(subPlatName)) {
                return childData.get(subPlatName);
            }
        }
        return null;
    }
}
