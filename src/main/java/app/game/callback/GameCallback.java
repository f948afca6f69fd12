/*
 * Defines the abstract callback surface through which the platform layer reports results back into
 * an app, covering ads, payment, login, cloud saves, location, watch links and more. getInstance
 * picks one of two bridge objects by the current app type. It also records that type in a static
 * field, which the two protected log helpers put in front of every message. Whatever getInstance
 * returns is a concrete subclass, so it implements every abstract method declared here. The class
 * keeps no other state, and the only ordering it relies on is that getInstance sets the log
 * prefix.
 */
package app.game.callback;

import com.common.common.AppType;
import com.common.common.UserApp;
import com.common.common.utils.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Abstract, so callers only ever hold an object that getInstance returned. Adding an abstract
 * method here forces every concrete subclass to implement it.
 */
public abstract class GameCallback {
    private static String logTag = "COM-GameCallbackHelper";
    /**
     * Static, so it is shared by all instances. It reads "Undefined" until the first getInstance
     * call and is overwritten on each later call, so log lines show whichever app type was read
     * last.
     */
    private static String appType = "Undefined";

    // Game apps get the game bridge, every other app type the default bridge.
    public static GameCallback getInstance() {
        GameCallback callback;
        // Calling equals on the constant means a null app type compares false and selects the
        // default bridge instead of throwing.
        if (AppType.C_GAME_APP.equals(UserApp.getAppType())) {
            callback = GameCallbackBridge.getInstance();
        } else {
            callback = AppCallbackBridge.getInstance();
        }
        // The app type is read a second time here, after the bridge has been obtained, and kept
        // for the log prefix. A null type becomes the prefix "null" through string concatenation.
        appType = UserApp.getAppType();
        return callback;
    }
    /**
     * Prefixes the message with the recorded app type and a space, then logs it under logTag. For
     * example, app type "Undefined" and message "init" give "Undefined init".
     */
    protected void logDebug(String msg) {
        LogUtil.LogD(logTag, appType+" "+msg);
    }
    /**
     * Builds the same prefixed text as logDebug but hands it to LogUtil.noRemoveLogD instead of
     * LogD.
     */
    protected void logDebugNoRemove(String msg) {
        LogUtil.noRemoveLogD(logTag, appType+" "+msg);
    }

    public abstract void onFeedAdShow();
    public abstract void onBannerShow();
    /**
     * Takes HashMap rather than Map, so a caller holding any other Map type must copy it into a
     * HashMap first.
     */
    public abstract void setGameAdsConfig(HashMap<String,Object> gameAdsConfig);
    public abstract void adValueCallBack(String adzCode, double revenue, HashMap<String,Object> gameParam);
    /**
     * Most members are void notifications, but this one returns a value, as do changeUserGold,
     * getTotalUserGold, isInstallVersion, gameSocket and launcherMiniGameCallback. For these, the
     * caller gets the implementation's answer back directly.
     */
    public abstract int getGameID();
    public abstract void certificationCallback(int type);
    public abstract void checkCertificationedCallback(int type);
    public abstract void payFailedCallback(String payID, int code, String msg);
    public abstract void platSucceedCallback(String callbackID, String json);
    public abstract void trackPayResultToServer(String ordrID, String errCode, String msg, long finishDate);
    public abstract void trackPlatPayResultToServer(String ordrID, String errCode, String msg, String platOrdrID, long finishDate, String receipt);
    public abstract void OnlineIsoCountryCodeCallback(String strCountrySort);
    public abstract void loginAppServerCallback(int code, String userInfo);
    public abstract void afterVideo(int iType, long dwTime);
    public abstract void afterVideoFailed(int iType);
    /**
     * Still abstract although deprecated, so every concrete subclass must keep implementing it.
     */
    @Deprecated
    public abstract void videoShow(int videoFlag);
    public abstract int changeUserGold(int number);
    public abstract int getTotalUserGold();
    public abstract void afterShareApp(int iType);
    public abstract void afterComment();
    public abstract void serverLoginStateInvalidCallBack();
    public abstract void serverLoginStateExitCallBack();
    public abstract void serverLoginUserCenterCloseCallBack();
    public abstract void serverLoginUserOverCallBack();
    public abstract void serverLoginResultCallBack(int type, String serverCode);
    public abstract void checkTestModeCallback(String ext);
    public abstract void getSubscriptionResultCallBack(String orderID, int code, String msg);
    public abstract void startNewOrderCallback(String callbackID);
    /**
     * List results, here and in the gift, order and restore callbacks below, arrive as lists of
     * maps with string keys and string values.
     */
    public abstract void getRefundProductCallback(List<Map<String, String>> products);
    public abstract void locationByIpCallback(String code, String msg);
    public abstract void locationCallback(int type, String country, String state, String city, String subLocality, double lat, double lng);
    public abstract void gameLogUploadSusCallback();
    public abstract void aigcAskCallback(String code, String msg);
    public abstract void pullCloudArchiveCallback(int code, String msg, String key, String value);
    public abstract void uploadCloudArchiveCallback(int code, String msg, String key);
    /**
     * Receives all its keys in one String, whereas uploadCloudArchiveCallback receives a single
     * key.
     */
    public abstract void deleteCloudArchiveCallback(int code, String msg, String keys);
    public abstract void cancelAccountCallback(int code, int status, String ext);
    public abstract void getCancelAccountStatusCallback(int code, int status, String result);
    public abstract void downloadGoogleAssetSuccessCallBack(String moduleName, String assetPath);
    public abstract void downloadGoogleAssetFailCallBack(String moduleName, int errorCode);
    public abstract void downloadGoogleAssetScheduleCallBack(String moduleName, long totalSize, long downloadSize);
    public abstract void loginGetUserInfoCallback(String userInfo);
    /**
     * Deprecated but still abstract, so implementations cannot drop it.
     */
    @Deprecated
    public abstract void needCertificationCallback(int code);
    public abstract void loginUploadUserDataCallback(int code, String key);
    /**
     * Overloaded with the next method, which adds a userId. Both are abstract, so implementations
     * must supply each form, and a three-argument call resolves to this one.
     */
    public abstract void loginGetUserDataCallback(int code, String key, String info);
    public abstract void loginGetUserDataCallback(int code, String userId, String key, String info);
    public abstract void setVideoButtonStatus(int status);
    public abstract void requestGameOverBigAdsCallback(int state);
    public abstract void uploadGameDataFailCallback(int code, String errMsg);
    public abstract void uploadGameDataSuccessCallback();
    public abstract void feedbackOverCallback(String tag);
    public abstract void isRequestLocationInEeaOrUnknownCallback(boolean result);
    public abstract void showGDPRInAppCallback(int iRequestType, int code, String msg);
    public abstract void showPhotoCameraAuthorizationCallback(int type, int status);
    public abstract void cameraAlbumPermissionCallback(boolean permission);
    public abstract void setWallpaperForResult(boolean result);
    public abstract void checkSensitiveWordCallback(String word);
    public abstract boolean isInstallVersion();
    public abstract void copy2SystemDCIMCallback(int status);
    public abstract void imagePickCallback(String path);
    public abstract void createQRcodeCallback(String path);
    public abstract void adECPMCallBack(int adzType, double ecpm);
    public abstract void loginCallback(int code, String userInfo);
    public abstract void getQryGivenGiftByPlatCallback(List<Map<String, String>> giftList);
    public abstract void getFixOrdersByPlatCallback(List<Map<String, String>> fixList);
    public abstract void getFailedOrdersByPlatCallback(List<Map<String, String>> failList);
    public abstract void notifyScreenSizeChanged(int width, int height);
    public abstract void onAdsClick(int adzType);
    public abstract void serverLoginGetDataCallBack(int code, String key, String value);
    public abstract void serverLoginUploadDataCallBack(int code, String key);
    public abstract void serverNoUiLoginCallBack(String state, String serverCode);
    public abstract void serverFileSelectorCallBack(String path);
    public abstract void serverNoUiLoginGetUnionCodeCallBack(String state);
    public abstract void serverNoUiLoginAccountExitCallBack();
    public abstract void onAppEnterForeground();
    public abstract void onAppEnterBackground();
    public abstract void initWatchConnect(int code);
    /**
     * The port is a Java short, so it spans -32768 to 32767. A port such as 50000 passed with a
     * cast arrives as -15536 (50000 - 65536).
     */
    public abstract String gameSocket(String action, String message, short port);
    public abstract void sendFileToWatchSendResultCallBack(int msgID);
    public abstract void sendMessageToWatchSendResultCallBack(int msgID);
    public abstract void receiveFileFromWatchCallBack(String filePath);
    public abstract void receiveMessageFromWatchCallBack(String receiveMsg);
    public abstract void querySendFileToWatchProgress(long progress);
    public abstract void cancelFileToWatchCancelResultCallBack(int msgID);
    public abstract void receiveMessageConnectStateCallBack(int msgID);
    public abstract int launcherMiniGameCallback(int code, String msg);
    public abstract void unZipPathToPathCallback(int code, String info);
    public abstract void onlineParamLoadStateCallBack(int code);
    public abstract void checkThirdSensitiveInfoCallback(String result);
    public abstract void serverNoUiLoginTokenInvalidCallBack();

    public abstract void closedOfferWallAdsPageCallback(String adsCode);
    public abstract void offerWallAdsRewardCallback(String adsCode, int reward);
    public abstract void showInterstitialCloseCallback();
    public abstract void showInterstitialResultCallback(int result);
    public abstract void backKeyBoard();
    public abstract void gameServiceGetUserInfoCallback(int code, String userInfo);
    public abstract void ranklistAddRankDataCallback(int code, String result);
    public abstract void ranklistQueryRankListCallback(int code, String result);
    public abstract void ranklistQueryUserRankListCallback(int code, String result);
    public abstract void setInAppMsgUrl(String clickUrl);
    public abstract void redeemVerifyCodeCallback(String code, String msg);
    public abstract void redeemGetAllInfoCallback(String code, String msg);
    public abstract void redeemGetCodeCallback(String code, String msg);
    public abstract void redeemOffCodeCallback(String code, String msg);
    public abstract void startRestoreStaticCallback(List<Map<String, String>> list);
    public abstract void ranklistQueryRankCallback(int code, String result);
    public abstract void exchangeCodeVerifyCallback(String code, String msg);
    public abstract void exchangeCodeConfirmCallback(String code, String msg);
    public abstract void hongbaoThirdUserLoginCallback(int successOrFail, String result);
    public abstract void hongbaoLoginCallback(int successOrFail, String result);
    public abstract void hongbaoGetUserRuleCallback(int successOrFail, String result);
    public abstract void hongbaoGetUserScoreCallback(int successOrFail, String result);
    public abstract void hongbaoExchangeScoreCallback(int successOrFail, String result);
    public abstract void userBirCallBack(String bir);
}
