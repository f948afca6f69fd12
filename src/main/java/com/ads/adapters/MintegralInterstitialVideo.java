/*
 * Adapts a Mintegral server-to-server bidding interstitial video ad to the BaseBidAdapter flow.
 * preLoadBid reads the app and unit ids from the comma-separated config and builds a bid request
 * carrying the buyer token. onBidResult keeps the returned payload and reports its price.
 * startRequestAd then creates a bid handler on the UI thread and loads that payload. The
 * NewInterstitialListener turns SDK events into the base notify calls. canReportVideoComplete ties
 * onAdShow to onAdClose, so completion and reward are reported only for ads that started playing.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ads.utils.DauLog;
import com.common.common.utils.ConvertUtils;
import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.newinterstitial.out.MBBidInterstitialVideoHandler;
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

import java.util.Map;

public class MintegralInterstitialVideo extends BaseBidAdapter {
    /**
     * Volatile because it is written both inside the runOnUiThread block and from SDK callbacks.
     * It is cleared when a show starts and on onShowFail, and set on onAdShow.
     */
    private volatile boolean canReportVideoComplete = false;
    
    public final static int ADPLAT_S2S_ID = 240;
    //mintegal  starat==================== 
    private String payloadStr;
    //interstital 激励视频广告
    private MBBidInterstitialVideoHandler mbBidInterstitialVideoHandler;
    /**
     * Null until onBidResult runs. While it is null, receiveBidResult sends no win or loss notice.
     */
    private bidding.BidResult resultBidder;
    private String mAppid;
    private String mUnitid;
    
    /**
     * Sets both the listener and the handler fields to null, after which isLoaded returns false.
     */
    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        if(interstitialListener != null){
            interstitialListener = null;
        }
        if(mbBidInterstitialVideoHandler != null){
            mbBidInterstitialVideoHandler = null;
        }
    }
    
    public MintegralInterstitialVideo(Context context, adconfig.RewardedAdParams adParams, adconfig.AdParams adPlatConfig, adlistener.AdEventCallbacks eventCallbacks) {
        super(context, adParams, adPlatConfig, eventCallbacks);
    }
    
    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {//如果已经释放，则不展示
            return;
        }
        
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                canReportVideoComplete = false;
                if(mbBidInterstitialVideoHandler != null && mbBidInterstitialVideoHandler.isBidReady()){
                    mbBidInterstitialVideoHandler.showFromBid(); // show interstitial video ad
                }
            }
        });
    }
    
    //加载一个新的实例
    @Override
    public boolean startRequestAd() {
        // Returns true as soon as the UI task is queued, before the handler exists. Each call
        // replaces the handler. loadFromBid runs only when onBidResult stored a non-empty payload;
        // without one, no load callback follows.
        log(" 广告开始");
        if (ctx == null || ((Activity) ctx).isFinishing()) {//如果已经释放，则不请求
            return false;
        }
        
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mbBidInterstitialVideoHandler  = new MBBidInterstitialVideoHandler(ctx, "", mUnitid); //For bid request
                mbBidInterstitialVideoHandler.setInterstitialVideoListener(interstitialListener);
                if (!TextUtils.isEmpty(payloadStr) && mbBidInterstitialVideoHandler != null) {
                    //load and cache ad
                    mbBidInterstitialVideoHandler.loadFromBid(payloadStr);
                }
            }
        });
        return true;
    }
    
    private void log(String s) {
        String tag = adPlatConfig.platId + "------Mintegral S2S Inters To Video ";
        DauLog.LogDByDebug(tag + s);
    }
    
    @Override
    public boolean isLoaded() {
        // Stays false until startRequestAd's UI task has built the handler and the SDK reports the
        // bid ready.
        boolean ready = mbBidInterstitialVideoHandler != null && mbBidInterstitialVideoHandler.isBidReady();
        return ready;
    }
    
    @Override
    public void onPause() {
        
    }
    
    @Override
    public void onResume() {
        
    }
    private NewInterstitialListener interstitialListener = new NewInterstitialListener() {
        @Override
        public void onResourceLoadSuccess(MBridgeIds ids) {
            //The callback reporting that the advertisement resource loaded successfully.      资源加载成功回调。
            log("onResourceLoadSuccess 请求成功" + ids);
            // A success callback is checked again against isBidReady and turned into a failure if
            // the bid is not ready. The request id is stored as the creative id before success is
            // reported.
            if(mbBidInterstitialVideoHandler != null && mbBidInterstitialVideoHandler.isBidReady()){
                String creativeId = mbBidInterstitialVideoHandler.getRequestId();
                //补充创意ID回传
                log("creativeId:" + creativeId);
                setCreativeId(creativeId);
                notifyRequestAdSuccess();
            }else{
                notifyRequestAdFail("虽然返回成功，实际失败");
            }
        }
        
        @Override
        public void onResourceLoadFail(MBridgeIds ids, String fail) {
            //The callback reporting failure to load the advertising resource.
            log("id: "+ids+"onResourceLoadFail 请求失败 errorCode :" + fail);
            notifyRequestAdFail(fail);
        }
        
        @Override
        public void onAdShow(MBridgeIds ids) {
            //The callback reporting that the advertisement has been displayed.  广告展示回调
            log("id: "+ids+" onAdShow 展示广告");
            //开始播放视频调用
            canReportVideoComplete = true;
            notifyVideoStarted();
        }
        
        @Override
        public void onShowFail(MBridgeIds ids, String fail) {
            //The callback reporting that the advertisement has failed to be displayed.  广告展示失败回调
            log("id: "+ids+" onShowFail 展示失败" + fail);
            canReportVideoComplete = false;
            notifyShowAdError(0,fail);
        }
        
        @Override
        public void onVideoComplete(MBridgeIds mBridgeIds) {
            //The callback for when video replay is complete. //视频观看完成回调
            log(" onVideoComplete"+mBridgeIds);
        }
        
        @Override
        public void onAdClicked(MBridgeIds ids) {
            // The callback triggered upon clicking the advertisement.  广告点击回调。
            log(" onAdClicked 点击广告"+ ids);
            notifyClickAd();
        }
        
        @Override
        public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
            // This callback is triggered when the advertisement is closed.广告关闭回调
            log(" onAdClose 广播广告 " +mBridgeIds);
            // Completion and an empty-string reward are reported only when onAdShow came without a
            // later onShowFail. The close itself is always reported. onVideoComplete and
            // onAdCloseWithNIReward only log.
            if(canReportVideoComplete){
                notifyVideoCompleted();
                notifyVideoRewarded("");
            }
            notifyCloseVideoAd();
        }
        
        @Override
        public void onLoadCampaignSuccess(MBridgeIds mBridgeIds) {
            log("onLoadCampaignSuccess:"+mBridgeIds);
           
        }
        
        @Override
        public void onAdCloseWithNIReward(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
            //The user has not completed the task, and provides a callback for closing ads delivered by MBridgeNewInterstitalVideoHandler.
            //用户未完成任务，由MBridgeNewInterstitalVideoHandler投递的关闭广告回调
            log(" ==onAdCloseWithNIReward==" +"  MBridgeIds :"+mBridgeIds);
        }
        
        @Override
        public void onEndcardShow(MBridgeIds mBridgeIds) {
            log(" ==onEndcardShow==" +mBridgeIds);
        }
    };
    
    //mintgral  end
    
    @Override
    protected bidding.BidRequest preLoadBid() {
        // Returns null, meaning no bid, when the config has fewer than three comma fields, the
        // unit id is empty, the Activity is gone, or the SDK is not initialized. The last case
        // starts SDK initialization so a later call can bid. Example: "a,b,c" gives app id "a" and
        // unit id "c".
        log(" preLoadBid");
        String idval = adPlatConfig.adIdVals;
        //获取id值
        String[] mintgralAdid = idval.split(",");
        if (mintgralAdid.length < 3) {
            return null;
        }
        mAppid = mintgralAdid[0];
        mUnitid = mintgralAdid[2];
        if (TextUtils.isEmpty(mUnitid)) {
            return null;
        }
        
        if (ctx == null || ((Activity) ctx).isFinishing()) {//如果已经释放，则不请求
            return null;
        }
        if (!MintegralManager.getInstance().isInit()) {
            MintegralManager.getInstance().initSDK(ctx, adPlatConfig.adIdVals, null);
            return null;
        }
        String buyeruid = BidManager.getBuyerUid(ctx);
        log(" preLoadBid buyerid " + buyeruid);
        String rtbVersion = "MAL_16.5.91";
        bidding.BidRequest bidRequest = new bidding.BidRequest().setAppId(mAppid).setPlacementId(mUnitid).
                setPlatId(ConvertUtils.ObjectToString(15)).setAdzTag(ConvertUtils.ObjectToString(adPlatConfig.platId)).setInstl(1).setToken(buyeruid).
                setSdkVer(rtbVersion).setzKey(adzConfig.adzCode).setAdzType(adzConfig.adzType);
        String s2s_return_floor_price = adzConfig.customParams.get("s2s_return_floor_price");
        // The floor is requested unless the custom param equals "0". A missing param is null,
        // which is not equal to "0", so the floor is on by default.
        boolean request_floor_price = !TextUtils.equals(s2s_return_floor_price, "0");
        if (request_floor_price) { //是否接受底价拉取
            bidRequest.setS2s_return_floor_price(request_floor_price);
            bidRequest.setBidFloor(getConfigAdPrice());//后台底价
            bidRequest.setBidFloorCur("USD");//USD
        }
        return bidRequest;
    }
    
    @Override
    public void onBidResult(bidding.BidResult resultBidder1) {
        log(" onBidResult");
        // The stored payload is what startRequestAd later passes to loadFromBid.
        this.resultBidder = resultBidder1;
        payloadStr = resultBidder.getPayLoad();
        notifyBidPrice(resultBidder.getPrice());
        log(" onBidResult mPayload "+payloadStr);
    }
    
    @Override
    public void receiveBidResult(boolean isWinner, double price, String winnerName, Map<String, Object> extras) {
        // The base class handles the result first. The win or loss is then forwarded with the
        // stored notice URLs.
        super.receiveBidResult(isWinner, price, winnerName, extras);
        if (resultBidder == null) return;
        notifyDisplayWinner(isWinner,resultBidder.getNurl(),resultBidder.getLurl(),price, winnerName);
    }
    
    @Override
    public void requestTimeOut() {
        // On timeout the adapter simply finishes.
        log(" requestTimeOut");
        finish();
    }
}
