/*
 * Keeps TradplusAd objects in a static concurrent map keyed by a string id and shared across the
 * process. All three methods ignore empty ids and putTradplusAds never stores a null ad, so a
 * lookup returns null for empty or unknown ids.
 */
package com.ads.adapters;

import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

public class TradplusAdsRegistry {
  private static final ConcurrentHashMap<String, TradplusAd> tpAdsConcurrentHashMap = new ConcurrentHashMap<>();

  public static TradplusAd getTradplusAds(String bId) {
    if (TextUtils.isEmpty(bId)) {
      return null;
    }
    return tpAdsConcurrentHashMap.get(bId);
  }

  public static void putTradplusAds(String bId, TradplusAd ads) {
    if (TextUtils.isEmpty(bId) || ads == null) {
      return;
    }

    tpAdsConcurrentHashMap.put(bId, ads);
  }

  public static void removeTradplusAds(String bId) {
    if (TextUtils.isEmpty(bId)) {
      return;
    }

    tpAdsConcurrentHashMap.remove(bId);
  }
}
