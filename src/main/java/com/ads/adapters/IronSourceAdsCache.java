/*
 * Keeps a process-wide, thread-safe map from unit id to IronSourceAds; lookups, inserts and
 * removals all ignore a null or empty unit id instead of failing.
 */
package com.ads.adapters;

import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

public class IronSourceAdsCache {
    private static final ConcurrentHashMap<String, IronSourceAds> ironSourceAdsConcurrentHashMap = new ConcurrentHashMap<String, IronSourceAds>();

    public static IronSourceAds getIronSourceAds(String mUnitId) {
        if (TextUtils.isEmpty(mUnitId)) {
            return null;
        }
        return ironSourceAdsConcurrentHashMap.get(mUnitId);
    }

    /**
     * A null ads object is dropped without error, so an entry cannot be cleared this way; use
     * removeIronSourceAds.
     */
    public static void putIronSourceAds(String mUnitId, IronSourceAds ironSourceAds) {
        if (!TextUtils.isEmpty(mUnitId) && ironSourceAds != null) {
            ironSourceAdsConcurrentHashMap.put(mUnitId, ironSourceAds);
        }
    }

    public static void removeIronSourceAds(String mUnitId) {
        if (TextUtils.isEmpty(mUnitId)) {
            return;
        }
        ironSourceAdsConcurrentHashMap.remove(mUnitId);
    }
}
