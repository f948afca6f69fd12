/*
 * Initializes Audience Network as a singleton and caches its bidder token. An optional mediation
 * service name and the placement id list are set through setters before initPlatforSDK runs. Init
 * success or failure is forwarded to the base manager, and on success a background token fetch is
 * started. Privacy updates map the age gate onto the mixed-audience setting.
 */
package com.ads.adapters;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.BidderTokenProvider;

import java.util.ArrayList;
import java.util.List;

import com.ads.utils.AgeGate;
import com.jh.biddingkit.utils.ThreadPoolUtils;

public class FacebookInitManager extends BaseInitManager {
  public static final String IMPRESSION_ID ="FB Ad Impression";

  static FacebookInitManager instance = null;

  String mediationService = null;
  List<String> placementIds = new ArrayList<>();

  private FacebookInitManager() {
    TAG = "FacebookInitManager ";
  }



  public static FacebookInitManager getInstance() {
    if (instance == null) {
      synchronized (FacebookInitManager.class) {
        if (instance == null) {
          instance = new FacebookInitManager();
        }
      }
    }
    return instance;
  }

  private String bidToken = "";
  /**
   * Set once a fetch has started; it is cleared again only when the fetch yields an empty token,
   * which allows a later call to retry.
   */
  private boolean isGetToken = false;

  /************
   * fb服务的 Token 获取接口
   ************/
  public String getFaceBookToken(Context ctx) {
    // Returns the cached token without refetching. The first call returns the current value, which
    // stays empty until the fetch on the thread pool has finished.
    if (isGetToken) {
      return bidToken;
    }

    isGetToken = true;
    ThreadPoolUtils.runOnThreadPool(new Runnable() {
      @Override
      public void run() {
        bidToken = BidderTokenProvider.getBidderToken(ctx);
        log(" getFaceBookToken:" + bidToken);
        if (TextUtils.isEmpty(bidToken)) {
          isGetToken = false;
        }
      }
    });
    return bidToken;
  }


  @Override
  public void initPlatforSDK(Context ctx) {
    // AdSettings.setMediationService is only called when a non-empty name was set beforehand via
    // setMediationService.
    if (!TextUtils.isEmpty(mediationService)) {
      AdSettings.setMediationService(mediationService);
    }

    AudienceNetworkAds
            .buildInitSettings(ctx)
            .withInitListener(new AudienceNetworkAds.InitListener() {
              @Override
              public void onInitialized(AudienceNetworkAds.InitResult initResult) {
                if (initResult.isSuccess()) {
                  OnInitSuccess("");
                  if (ctx != null){
                    getFaceBookToken(ctx);
                  }
                } else {
                  OnInitFaile("");
                }
              }
            })
            .withPlacementIds(placementIds)
            .initialize();
  }

  public void setChildDirected(boolean isChildDirected) {
    AdSettings.setMixedAudience(isChildDirected);
  }

  public void setMediationService(String mediationService) {
    this.mediationService = mediationService;
  }

  /**
   * The list is stored by reference and used by the next initPlatforSDK call.
   */
  public void setidList(List<String> placementIds) {
    this.placementIds = placementIds;
  }




  @Override
  public void updatePrivacyStates(){
    setChildDirected(AgeGate.isAgeRestrictedUser());
  }


}
