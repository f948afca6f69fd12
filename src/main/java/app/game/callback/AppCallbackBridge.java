/*
 * Answers every game event and query of GameCallback with one debug log line that carries only the
 * method's name. No argument is kept, forwarded or checked, so null or malformed values pass
 * through without effect. The single object is created when the class loads and handed out through
 * getInstance. It holds no state, so the order of calls makes no difference to what any later call
 * does or returns.
 */
package app.game.callback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The GameCallback of apps that are not GL games: such an app has no game to hand events to, so
 * each callback is only logged, and the value queries answer 0, false or null. This program is a
 * GL game (AppType.C_GAME_APP) and uses GameCallbackBridge; this is the plainest form of the other.
 */
public class AppCallbackBridge extends GameCallback {
    /**
     * Built when the class loads; the private constructor keeps this the only instance.
     */
    private static final AppCallbackBridge instance = new AppCallbackBridge();

    private AppCallbackBridge() {
    }

    /**
     * Returns the base type, so callers see only the GameCallback methods.
     */
    public static GameCallback getInstance() {
        return instance;
    }

    @Override
    public void onFeedAdShow() {
        // Ad display and ad click events only log; no counter or flag changes.
        logDebug("onFeedAdShow");
    }

    @Override
    public void onBannerShow() {
        logDebug("onBannerShow");
    }

    @Override
    public void setGameAdsConfig(HashMap<String,Object> gameAdsConfig) {
        // The map is neither stored nor read, so an ads config passed here leaves no trace beyond
        // the log line.
        logDebug("setGameAdsConfig");
    }

    @Override
    public void adValueCallBack(String adzCode, double revenue, HashMap<String,Object> gameParam) {
        // Revenue and gameParam are dropped: a call with revenue 0.02 logs only the word
        // adValueCallBack.
        logDebug("adValueCallBack");
    }

    @Override
    public int getGameID() {
        // Always 0, whatever game is running.
        logDebug("getGameID");
        return 0;
    }

    @Override
    public void certificationCallback(int type) {
        logDebug("certificationCallback");
    }

    @Override
    public void checkCertificationedCallback(int type) {
        logDebug("checkCertificationedCallback");
    }

    @Override
    public void payFailedCallback(String payID, int code, String msg) {
        // payID, code and msg are not logged, so a failed payment shows only as the method name.
        logDebug("payFailedCallback");
    }

    @Override
    public void platSucceedCallback(String callbackID, String json) {
        logDebug("platSucceedCallback");
    }

    @Override
    public void trackPayResultToServer(String ordrID, String errCode, String msg, long finishDate) {
        // Nothing is sent anywhere; the order id, error code, message and finish time are
        // discarded.
        logDebug("trackPayResultToServer");
    }

    @Override
    public void trackPlatPayResultToServer(String ordrID, String errCode, String msg, String platOrdrID, long finishDate, String receipt) {
        // As with trackPayResultToServer, the receipt and the platform order id are discarded too.
        logDebug("trackPlatPayResultToServer");
    }

    @Override
    public void OnlineIsoCountryCodeCallback(String strCountrySort) {
        logDebug("OnlineIsoCountryCodeCallback");
    }

    @Override
    public void loginAppServerCallback(int code, String userInfo) {
        logDebug("loginAppServerCallback");
    }

    @Override
    public void afterVideo(int iType, long dwTime) {
        // iType and dwTime are ignored, so nothing is granted or recorded after a video.
        logDebug("afterVideo");
    }

    @Override
    public void afterVideoFailed(int iType) {
        logDebug("afterVideoFailed");
    }

    @Override
    public void videoShow(int videoFlag) {
        logDebug("videoShow");
    }

    @Override
    public int changeUserGold(int number) {
        // Returns 0 for any number, positive or negative, and keeps no balance. For example,
        // changeUserGold(50) followed by getTotalUserGold() answers 0 both times.
        logDebug("changeUserGold");
        return 0;
    }

    @Override
    public int getTotalUserGold() {
        logDebug("getTotalUserGold");
        return 0;
    }

    @Override
    public void afterShareApp(int iType) {
        logDebug("afterShareApp");
    }

    @Override
    public void afterComment() {
        logDebug("afterComment");
    }

    @Override
    public void serverLoginStateInvalidCallBack() {
        logDebug("serverLoginStateInvalidCallBack");
    }

    @Override
    public void serverLoginStateExitCallBack() {
        logDebug("serverLoginStateExitCallBack");
    }

    @Override
    public void serverLoginUserCenterCloseCallBack() {
        logDebug("serverLoginUserCenterCloseCallBack");
    }

    @Override
    public void serverLoginUserOverCallBack() {
        logDebug("serverLoginUserOverCallBack");
    }

    @Override
    public void serverLoginResultCallBack(int type, String serverCode) {
        // The login type and the server code are dropped.
        logDebug("serverLoginResultCallBack");
    }

    @Override
    public void checkTestModeCallback(String ext) {
        logDebug("checkTestModeCallback");
    }

    @Override
    public void getSubscriptionResultCallBack(String orderID, int code, String msg) {
        logDebug("getSubscriptionResultCallBack");
    }

    @Override
    public void startNewOrderCallback(String callbackID) {
        logDebug("startNewOrderCallback");
    }

    @Override
    public void getRefundProductCallback(List<Map<String, String>> products) {
        logDebug("getRefundProductCallback");
    }

    @Override
    public void locationByIpCallback(String code, String msg) {
        logDebug("locationByIpCallback");
    }

    @Override
    public void locationCallback(int type, String country, String state, String city, String subLocality, double lat, double lng) {
        // Coordinates and place names are dropped, so the log line carries no location.
        logDebug("locationCallback");
    }

    @Override
    public void gameLogUploadSusCallback() {
        logDebug("gameLogUploadSusCallback");
    }

    @Override
    public void aigcAskCallback(String code, String msg) {
        logDebug("aigcAskCallback");
    }

    @Override
    public void pullCloudArchiveCallback(int code, String msg, String key, String value) {
        logDebug("pullCloudArchiveCallback");
    }

    @Override
    public void uploadCloudArchiveCallback(int code, String msg, String key) {
        // The upload result code is not checked, so success and failure log alike.
        logDebug("uploadCloudArchiveCallback");
    }

    @Override
    public void deleteCloudArchiveCallback(int code, String msg, String keys) {
        logDebug("deleteCloudArchiveCallback");
    }

    @Override
    public void cancelAccountCallback(int code, int status, String ext) {
        logDebug("cancelAccountCallback");
    }

    @Override
    public void getCancelAccountStatusCallback(int code, int status, String result) {
        logDebug("getCancelAccountStatusCallback");
    }

    @Override
    public void downloadGoogleAssetSuccessCallBack(String moduleName, String assetPath) {
        logDebug("downloadGoogleAssetSuccessCallBack");
    }

    @Override
    public void downloadGoogleAssetFailCallBack(String moduleName, int errorCode) {
        logDebug("downloadGoogleAssetFailCallBack");
    }

    @Override
    public void downloadGoogleAssetScheduleCallBack(String moduleName, long totalSize, long downloadSize) {
        // The total and downloaded sizes are not logged, so download progress cannot be followed
        // from this bridge.
        logDebug("downloadGoogleAssetScheduleCallBack");
    }

    @Override
    public void loginGetUserInfoCallback(String userInfo) {
        logDebug("loginGetUserInfoCallback");
    }

    @Override
    public void needCertificationCallback(int code) {
        logDebug("needCertificationCallback");
    }

    @Override
    public void loginUploadUserDataCallback(int code, String key) {
        logDebug("loginUploadUserDataCallback");
    }

    @Override
    public void loginGetUserDataCallback(int code, String key, String info) {
        logDebug("loginGetUserDataCallback");
    }

    @Override
    public void loginGetUserDataCallback(int code, String userId, String key, String info) {
        logDebug("loginGetUserDataCallback");
    }

    @Override
    public void setVideoButtonStatus(int status) {
        logDebug("setVideoButtonStatus");
    }

    @Override
    public void requestGameOverBigAdsCallback(int state) {
        logDebug("requestGameOverBigAdsCallback");
    }

    @Override
    public void uploadGameDataFailCallback(int code, String errMsg) {
        logDebug("uploadGameDataFailCallback");
    }

    @Override
    public void uploadGameDataSuccessCallback() {
        logDebug("uploadGameDataSuccessCallback");
    }

    @Override
    public void feedbackOverCallback(String tag) {
        logDebug("feedbackOverCallback");
    }

    @Override
    public void isRequestLocationInEeaOrUnknownCallback(boolean result) {
        // The boolean result is ignored; true and false produce the same log line.
        logDebug("isRequestLocationInEeaOrUnknownCallback");
    }

    @Override
    public void showGDPRInAppCallback(int iRequestType, int code, String msg) {
        logDebug("showGDPRInAppCallback");
    }

    @Override
    public void showPhotoCameraAuthorizationCallback(int type, int status) {
        logDebug("showPhotoCameraAuthorizationCallback");
    }

    @Override
    public void cameraAlbumPermissionCallback(boolean permission) {
        logDebug("cameraAlbumPermissionCallback");
    }

    @Override
    public void setWallpaperForResult(boolean result) {
        logDebug("setWallpaperForResult");
    }

    @Override
    public void checkSensitiveWordCallback(String word) {
        logDebug("checkSensitiveWordCallback");
    }

    @Override
    public boolean isInstallVersion() {
        logDebug("isInstallVersion");
        // Always false, whatever is installed.
        return false;
    }

    @Override
    public void copy2SystemDCIMCallback(int status) {
        logDebug("copy2SystemDCIMCallback");
    }

    @Override
    public void imagePickCallback(String path) {
        logDebug("imagePickCallback");
    }

    @Override
    public void createQRcodeCallback(String path) {
        logDebug("createQRcodeCallback");
    }

    @Override
    public void adECPMCallBack(int adzType, double ecpm) {
        logDebug("adECPMCallBack");
    }

    @Override
    public void loginCallback(int code, String userInfo) {
        logDebug("loginCallback");
    }

    @Override
    public void getQryGivenGiftByPlatCallback(List<Map<String, String>> giftList) {
        logDebug("getQryGivenGiftByPlatCallback");
    }

    @Override
    public void getFixOrdersByPlatCallback(List<Map<String, String>> fixList) {
        logDebug("getFixOrdersByPlatCallback");
    }

    @Override
    public void getFailedOrdersByPlatCallback(List<Map<String, String>> failList) {
        logDebug("getFailedOrdersByPlatCallback");
    }

    @Override
    public void notifyScreenSizeChanged(int width, int height) {
        // The new width and height are not recorded anywhere.
        logDebug("notifyScreenSizeChanged");
    }

    @Override
    public void onAdsClick(int adzType) {
        logDebug("onAdsClick");
    }

    @Override
    public void serverLoginGetDataCallBack(int code, String key, String value) {
        logDebug("serverLoginGetDataCallBack");
    }

    @Override
    public void serverLoginUploadDataCallBack(int code, String key) {
        logDebug("serverLoginUploadDataCallBack");
    }

    @Override
    public void serverNoUiLoginCallBack(String state, String serverCode) {
        logDebug("serverNoUiLoginCallBack");
    }

    @Override
    public void serverFileSelectorCallBack(String path) {
        logDebug("serverFileSelectorCallBack");
    }

    @Override
    public void serverNoUiLoginGetUnionCodeCallBack(String state) {
        logDebug("serverNoUiLoginGetUnionCodeCallBack");
    }

    @Override
    public void serverNoUiLoginAccountExitCallBack() {
        logDebug("serverNoUiLoginAccountExitCallBack");
    }

    @Override
    public void onAppEnterForeground() {
        // Foreground and background notices change nothing here.
        logDebug("onAppEnterForeground");
    }

    @Override
    public void onAppEnterBackground() {
        logDebug("onAppEnterBackground");
    }

    @Override
    public void initWatchConnect(int code) {
        logDebug("initWatchConnect");
    }

    @Override
    public String gameSocket(String action, String message, short port) {
        logDebug("gameSocket");
        // Always null for any action, message or port, so a caller that uses the reply has to
        // check it for null first.
        return null;
    }

    @Override
    public void sendFileToWatchSendResultCallBack(int msgID) {
        // Watch transfer results are dropped along with their message ids.
        logDebug("sendFileToWatchSendResultCallBack");
    }

    @Override
    public void sendMessageToWatchSendResultCallBack(int msgID) {
        logDebug("sendMessageToWatchSendResultCallBack");
    }

    @Override
    public void receiveFileFromWatchCallBack(String filePath) {
        logDebug("receiveFileFromWatchCallBack");
    }

    @Override
    public void receiveMessageFromWatchCallBack(String receiveMsg) {
        logDebug("receiveMessageFromWatchCallBack");
    }

    @Override
    public void querySendFileToWatchProgress(long progress) {
        logDebug("querySendFileToWatchProgress");
    }

    @Override
    public void cancelFileToWatchCancelResultCallBack(int msgID) {
        logDebug("cancelFileToWatchCancelResultCallBack");
    }

    @Override
    public void receiveMessageConnectStateCallBack(int msgID) {
        logDebug("receiveMessageConnectStateCallBack");
    }

    @Override
    public int launcherMiniGameCallback(int code, String msg) {
        logDebug("launcherMiniGameCallback");
        // Returns 0 whatever code and msg arrive.
        return 0;
    }

    @Override
    public void unZipPathToPathCallback(int code, String info) {
        logDebug("unZipPathToPathCallback");
    }

    @Override
    public void onlineParamLoadStateCallBack(int code) {
        logDebug("onlineParamLoadStateCallBack");
    }

    @Override
    public void checkThirdSensitiveInfoCallback(String result) {
        logDebug("checkThirdSensitiveInfoCallback");
    }

    @Override
    public void serverNoUiLoginTokenInvalidCallBack() {
        logDebug("serverNoUiLoginTokenInvalidCallBack");
    }

    @Override
    public void closedOfferWallAdsPageCallback(String adsCode) {
        logDebug("closedOfferWallAdsPageCallback");
    }

    @Override
    public void offerWallAdsRewardCallback(String adsCode, int reward) {
        // The offer-wall reward amount is dropped.
        logDebug("offerWallAdsRewardCallback");
    }

    @Override
    public void showInterstitialCloseCallback() {
        logDebug("showInterstitialCloseCallback");
    }

    @Override
    public void showInterstitialResultCallback(int result) {
        logDebug("showInterstitialResultCallback");
    }

    @Override
    public void backKeyBoard() {
        logDebug("backKeyBoard");
    }

    @Override
    public void gameServiceGetUserInfoCallback(int code, String userInfo) {
        logDebug("gameServiceGetUserInfoCallback");
    }

    @Override
    public void ranklistAddRankDataCallback(int code, String result) {
        logDebug("ranklistAddRankDataCallback");
    }

    @Override
    public void ranklistQueryRankListCallback(int code, String result) {
        logDebug("ranklistQueryRankListCallback");
    }

    @Override
    public void ranklistQueryUserRankListCallback(int code, String result) {
        logDebug("ranklistQueryUserRankListCallback");
    }

    @Override
    public void setInAppMsgUrl(String clickUrl) {
        logDebug("setInAppMsgUrl");
    }

    @Override
    public void redeemVerifyCodeCallback(String code, String msg) {
        // Redeem and exchange-code results are dropped; neither code nor msg reaches the log.
        logDebug("redeemVerifyCodeCallback");
    }

    @Override
    public void redeemGetAllInfoCallback(String code, String msg) {
        logDebug("redeemGetAllInfoCallback");
    }

    @Override
    public void redeemGetCodeCallback(String code, String msg) {
        logDebug("redeemGetCodeCallback");
    }

    @Override
    public void redeemOffCodeCallback(String code, String msg) {
        logDebug("redeemOffCodeCallback");
    }

    @Override
    public void startRestoreStaticCallback(List<Map<String, String>> list) {
        logDebug("startRestoreStaticCallback");
    }

    @Override
    public void ranklistQueryRankCallback(int code, String result) {
        logDebug("ranklistQueryRankCallback");
    }

    @Override
    public void exchangeCodeVerifyCallback(String code, String msg) {
        logDebug("exchangeCodeVerifyCallback");
    }

    @Override
    public void exchangeCodeConfirmCallback(String code, String msg) {
        logDebug("exchangeCodeConfirmCallback");
    }

    @Override
    public void hongbaoThirdUserLoginCallback(int successOrFail, String result) {
        // successOrFail is never examined, so success and failure produce the same log line.
        logDebug("hongbaoThirdUserLoginCallback");
    }

    @Override
    public void hongbaoLoginCallback(int successOrFail, String result) {
        logDebug("hongbaoLoginCallback");
    }

    @Override
    public void hongbaoGetUserRuleCallback(int successOrFail, String result) {
        logDebug("hongbaoGetUserRuleCallback");
    }

    @Override
    public void hongbaoGetUserScoreCallback(int successOrFail, String result) {
        logDebug("hongbaoGetUserScoreCallback");
    }

    @Override
    public void hongbaoExchangeScoreCallback(int successOrFail, String result) {
        logDebug("hongbaoExchangeScoreCallback");
    }

    @Override
    public void userBirCallBack(String bir) {
        // The birth value is not kept.
        logDebug("userBirCallBack");
    }
}
