package app.game.callback;

import com.common.common.AppType;
import com.common.common.UserApp;
import com.common.common.utils.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Abstract callback set; getInstance picks the concrete bridge by app type.
 */
public abstract class GameCallback {
    private static String logTag = "COM-GameCallbackHelper";
    /**
     * Shared by all instances and used only as a log prefix. Holds "Undefined" until getInstance
     * first runs, then the value from the latest call.
     */
    private static String appType = "Undefined";

    // Game apps get the game bridge, every other app type the default bridge.
    public static GameCallback getInstance() {
        // UserApp.getAppType() is read twice. If it changes between the reads, the chosen bridge
        // and the logged type can disagree.
        GameCallback callback;
        if (AppType.C_GAME_APP.equals(UserApp.getAppType())) {
            callback = GameCallbackBridge.getInstance();
        } else {
            callback = AppCallbackBridge.getInstance();
        }
        // Written on every call, after the bridge is chosen, so a changed app type also updates
        // the prefix for instances obtained earlier.
        appType = UserApp.getAppType();
        return callback;
    }
    /**
     * Prefixes the app type, e.g. "Undefined ready" if getInstance has not run yet.
     */
    protected void logDebug(String msg) {
        LogUtil.LogD(logTag, appType+" "+msg);
    }
    protected void logDebugNoRemove(String msg) {
        LogUtil.noRemoveLogD(logTag, appType+" "+msg);
    }

    /**
     * Every concrete subclass must override all the abstract methods below. Adding one here breaks
     * each subclass until it adds its own override.
     */
    public abstract void onFeedAdShow();
    public abstract void onBannerShow();
    public abstract void setGameAdsConfig(HashMap<String,Object> gameAdsConfig);
    public abstract void adValueCallBack(String adName, double ecpmCent, HashMap<String,Object> adInfo);
    public abstract int getGameID();
    public abstract void certificationCallback(int status);
    public abstract void checkCertificationedCallback(int status);
    public abstract void payFailedCallback(String orderId, int resultCode, String errorMsg);
    public abstract void platSucceedCallback(String orderId, String platOrderId);
    public abstract void trackPayResultToServer(String productId, String price, String orderId, long payTime);
    public abstract void trackPlatPayResultToServer(String productId, String plat, String price, String orderId, long payTime, String result);
    public abstract void OnlineIsoCountryCodeCallback(String iso);
    public abstract void loginAppServerCallback(int loginType, String uin);
    public abstract void afterVideo(int video_state, long reward);
    public abstract void afterVideoFailed(int video_state);
    @Deprecated
    public abstract void videoShow(int video_start);
    public abstract int changeUserGold(int delta);
    public abstract int getTotalUserGold();
    public abstract void afterShareApp(int share_state);
    public abstract void afterComment();
    public abstract void serverLoginStateInvalidCallBack();
    public abstract void serverLoginStateExitCallBack();
    public abstract void serverLoginUserCenterCloseCallBack();
    public abstract void serverLoginUserOverCallBack();
    public abstract void serverLoginResultCallBack(int loginType, String uin);
    public abstract void checkTestModeCallback(String deviceId);
    public abstract void getSubscriptionResultCallBack(String gid, int resultCode, String detail);
    public abstract void startNewOrderCallback(String result);
    public abstract void getRefundProductCallback(List<Map<String, String>> gid_list);
    public abstract void locationByIpCallback(String country, String province);
    public abstract void locationCallback(int resultCode, String country, String province, String city, String area, double locationLatitude, double locationLongitude);
    public abstract void gameLogUploadSusCallback();
    public abstract void aigcAskCallback(String question, String answer);
    public abstract void pullCloudArchiveCallback(int resultCode, String archiveId, String archiveName, String archiveData);
    public abstract void uploadCloudArchiveCallback(int resultCode, String url, String errorMsg);
    public abstract void deleteCloudArchiveCallback(int resultCode, String url, String errorMsg);
    public abstract void cancelAccountCallback(int resultCode, int step, String errorMsg);
    public abstract void getCancelAccountStatusCallback(int resultCode, int status, String errorMsg);
    public abstract void downloadGoogleAssetSuccessCallBack(String failedDetail, String downloadDetail);
    public abstract void downloadGoogleAssetFailCallBack(String failedDetail, int resultCode);
    public abstract void downloadGoogleAssetScheduleCallBack(String name, long downloadCount, long totalCount);
    public abstract void loginGetUserInfoCallback(String data);
    @Deprecated
    public abstract void needCertificationCallback(int needCert);
    public abstract void loginUploadUserDataCallback(int resultCode, String message);
    /**
     * Overloaded with the next method: three arguments select this one, and four select the one
     * with archiveName.
     */
    public abstract void loginGetUserDataCallback(int resultCode, String archiveId, String date);
    public abstract void loginGetUserDataCallback(int resultCode, String archiveId, String archiveName, String data);
    public abstract void setVideoButtonStatus(int videoId);
    public abstract void requestGameOverBigAdsCallback(int setting);
    public abstract void uploadGameDataFailCallback(int resultCode, String errorMsg);
    public abstract void uploadGameDataSuccessCallback();
    public abstract void feedbackOverCallback(String resultValue);
    public abstract void isRequestLocationInEeaOrUnknownCallback(boolean locationInEea);
    public abstract void showGDPRInAppCallback(int resultCode, int checkStatus, String message);
    public abstract void showPhotoCameraAuthorizationCallback(int resultCode, int status);
    public abstract void cameraAlbumPermissionCallback(boolean status);
    public abstract void setWallpaperForResult(boolean result);
    public abstract void checkSensitiveWordCallback(String result);
    public abstract boolean isInstallVersion();
    public abstract void copy2SystemDCIMCallback(int ret);
    public abstract void imagePickCallback(String result);
    public abstract void createQRcodeCallback(String result);
    public abstract void adECPMCallBack(int banner, double ecpm);
    public abstract void loginCallback(int resultCode, String message);
    public abstract void getQryGivenGiftByPlatCallback(List<Map<String, String>> products);
    public abstract void getFixOrdersByPlatCallback(List<Map<String, String>> orders);
    public abstract void getFailedOrdersByPlatCallback(List<Map<String, String>> orders);
    public abstract void notifyScreenSizeChanged(int width, int height);
    /**
     * The parameter name has non-ASCII characters, so the file must be compiled with a matching
     * source encoding such as UTF-8.
     */
    public abstract void onAdsClick(int 位置SHOW);
    public abstract void serverLoginGetDataCallBack(int resultCode, String value, String dataKey);
    public abstract void serverLoginUploadDataCallBack(int resultCode, String dataKey);
    public abstract void serverNoUiLoginCallBack(String userId, String loginTime);
    public abstract void serverFileSelectorCallBack(String filePath);
    public abstract void serverNoUiLoginGetUnionCodeCallBack(String loginTime);
    public abstract void serverNoUiLoginAccountExitCallBack();
    public abstract void onAppEnterForeground();
    public abstract void onAppEnterBackground();
    public abstract void initWatchConnect(int ret);
    /**
     * msgId is a short with range -32768 to 32767. A larger int id needs a narrowing cast that
     * wraps, e.g. 40000 becomes -25536.
     */
    public abstract String gameSocket(String deviceId, String otherMsg, short msgId);
    public abstract void sendFileToWatchSendResultCallBack(int type);
    public abstract void sendMessageToWatchSendResultCallBack(int status);
    public abstract void receiveFileFromWatchCallBack(String path);
    public abstract void receiveMessageFromWatchCallBack(String message);
    public abstract void querySendFileToWatchProgress(long curValue);
    public abstract void cancelFileToWatchCancelResultCallBack(int status);
    public abstract void receiveMessageConnectStateCallBack(int state);
    public abstract int launcherMiniGameCallback(int resultCode, String errorMsg);
    public abstract void unZipPathToPathCallback(int resultCode, String errMsg);
    public abstract void onlineParamLoadStateCallBack(int param);
    public abstract void checkThirdSensitiveInfoCallback(String info);
    public abstract void serverNoUiLoginTokenInvalidCallBack();

    public abstract void closedOfferWallAdsPageCallback(String info);
    public abstract void offerWallAdsRewardCallback(String value_name, int value_id);
    public abstract void showInterstitialCloseCallback();
    public abstract void showInterstitialResultCallback(int time_span);
    public abstract void backKeyBoard();
    public abstract void gameServiceGetUserInfoCallback(int key_value, String key_name);
    public abstract void ranklistAddRankDataCallback(int key_value, String key_name);
    public abstract void ranklistQueryRankListCallback(int key_value, String key_name);
    public abstract void ranklistQueryUserRankListCallback(int key_value, String key_name);
    public abstract void setInAppMsgUrl(String key_name);
    public abstract void redeemVerifyCodeCallback(String value_name, String value_id);
    public abstract void redeemGetAllInfoCallback(String value_name, String key_name);
    public abstract void redeemGetCodeCallback(String value_name, String key_name);
    public abstract void redeemOffCodeCallback(String value_name, String key_name);
    public abstract void startRestoreStaticCallback(List<Map<String, String>> key_value);
    public abstract void ranklistQueryRankCallback(int key_value, String key_name);
    public abstract void exchangeCodeVerifyCallback(String value_id, String value_name);
    public abstract void exchangeCodeConfirmCallback(String value_name, String key_name);
    public abstract void hongbaoThirdUserLoginCallback(int key_value, String key_name);
    public abstract void hongbaoLoginCallback(int key_value, String key_name);
    public abstract void hongbaoGetUserRuleCallback(int key_value, String key_name);
    public abstract void hongbaoGetUserScoreCallback(int key_value, String key_name);
    public abstract void hongbaoExchangeScoreCallback(int key_value, String key_name);
    public abstract void userBirCallBack(String value_name);
}
