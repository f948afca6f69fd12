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
    private static final AppCallbackBridge instance = new AppCallbackBridge();

    private AppCallbackBridge() {
    }

    public static GameCallback getInstance() {
        return instance;
    }

    @Override
    public void onFeedAdShow() {
        logDebug("onFeedAdShow");
    }

    @Override
    public void onBannerShow() {
        logDebug("onBannerShow");
    }

    @Override
    public void setGameAdsConfig(HashMap<String,Object> gameAdsConfig) {
        logDebug("setGameAdsConfig");
    }

    @Override
    public void adValueCallBack(String adName, double ecpmCent, HashMap<String,Object> adInfo) {
        logDebug("adValueCallBack");
    }

    @Override
    public int getGameID() {
        logDebug("getGameID");
        return 0;
    }

    @Override
    public void certificationCallback(int status) {
        logDebug("certificationCallback");
    }

    @Override
    public void checkCertificationedCallback(int status) {
        logDebug("checkCertificationedCallback");
    }

    @Override
    public void payFailedCallback(String orderId, int resultCode, String errorMsg) {
        logDebug("payFailedCallback");
    }

    @Override
    public void platSucceedCallback(String orderId, String platOrderId) {
        logDebug("platSucceedCallback");
    }

    @Override
    public void trackPayResultToServer(String productId, String price, String orderId, long payTime) {
        logDebug("trackPayResultToServer");
    }

    @Override
    public void trackPlatPayResultToServer(String productId, String plat, String price, String orderId, long payTime, String result) {
        logDebug("trackPlatPayResultToServer");
    }

    @Override
    public void OnlineIsoCountryCodeCallback(String iso) {
        logDebug("OnlineIsoCountryCodeCallback");
    }

    @Override
    public void loginAppServerCallback(int loginType, String uin) {
        logDebug("loginAppServerCallback");
    }

    @Override
    public void afterVideo(int video_state, long reward) {
        logDebug("afterVideo");
    }

    @Override
    public void afterVideoFailed(int video_state) {
        logDebug("afterVideoFailed");
    }

    @Override
    public void videoShow(int video_start) {
        logDebug("videoShow");
    }

    @Override
    public int changeUserGold(int delta) {
        logDebug("changeUserGold");
        return 0;
    }

    @Override
    public int getTotalUserGold() {
        logDebug("getTotalUserGold");
        return 0;
    }

    @Override
    public void afterShareApp(int share_state) {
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
    public void serverLoginResultCallBack(int loginType, String uin) {
        logDebug("serverLoginResultCallBack");
    }

    @Override
    public void checkTestModeCallback(String deviceId) {
        logDebug("checkTestModeCallback");
    }

    @Override
    public void getSubscriptionResultCallBack(String gid, int resultCode, String detail) {
        logDebug("getSubscriptionResultCallBack");
    }

    @Override
    public void startNewOrderCallback(String result) {
        logDebug("startNewOrderCallback");
    }

    @Override
    public void getRefundProductCallback(List<Map<String, String>> gid_list) {
        logDebug("getRefundProductCallback");
    }

    @Override
    public void locationByIpCallback(String country, String province) {
        logDebug("locationByIpCallback");
    }

    @Override
    public void locationCallback(int resultCode, String country, String province, String city, String area, double locationLatitude, double locationLongitude) {
        logDebug("locationCallback");
    }

    @Override
    public void gameLogUploadSusCallback() {
        logDebug("gameLogUploadSusCallback");
    }

    @Override
    public void aigcAskCallback(String question, String answer) {
        logDebug("aigcAskCallback");
    }

    @Override
    public void pullCloudArchiveCallback(int resultCode, String archiveId, String archiveName, String archiveData) {
        logDebug("pullCloudArchiveCallback");
    }

    @Override
    public void uploadCloudArchiveCallback(int resultCode, String url, String errorMsg) {
        logDebug("uploadCloudArchiveCallback");
    }

    @Override
    public void deleteCloudArchiveCallback(int resultCode, String url, String errorMsg) {
        logDebug("deleteCloudArchiveCallback");
    }

    @Override
    public void cancelAccountCallback(int resultCode, int step, String errorMsg) {
        logDebug("cancelAccountCallback");
    }

    @Override
    public void getCancelAccountStatusCallback(int resultCode, int status, String errorMsg) {
        logDebug("getCancelAccountStatusCallback");
    }

    @Override
    public void downloadGoogleAssetSuccessCallBack(String failedDetail, String downloadDetail) {
        logDebug("downloadGoogleAssetSuccessCallBack");
    }

    @Override
    public void downloadGoogleAssetFailCallBack(String failedDetail, int resultCode) {
        logDebug("downloadGoogleAssetFailCallBack");
    }

    @Override
    public void downloadGoogleAssetScheduleCallBack(String name, long downloadCount, long totalCount) {
        logDebug("downloadGoogleAssetScheduleCallBack");
    }

    @Override
    public void loginGetUserInfoCallback(String data) {
        logDebug("loginGetUserInfoCallback");
    }

    @Override
    public void needCertificationCallback(int needCert) {
        logDebug("needCertificationCallback");
    }

    @Override
    public void loginUploadUserDataCallback(int resultCode, String message) {
        logDebug("loginUploadUserDataCallback");
    }

    @Override
    public void loginGetUserDataCallback(int resultCode, String archiveId, String date) {
        logDebug("loginGetUserDataCallback");
    }

    @Override
    public void loginGetUserDataCallback(int resultCode, String archiveId, String archiveName, String data) {
        logDebug("loginGetUserDataCallback");
    }

    @Override
    public void setVideoButtonStatus(int videoId) {
        logDebug("setVideoButtonStatus");
    }

    @Override
    public void requestGameOverBigAdsCallback(int setting) {
        logDebug("requestGameOverBigAdsCallback");
    }

    @Override
    public void uploadGameDataFailCallback(int resultCode, String errorMsg) {
        logDebug("uploadGameDataFailCallback");
    }

    @Override
    public void uploadGameDataSuccessCallback() {
        logDebug("uploadGameDataSuccessCallback");
    }

    @Override
    public void feedbackOverCallback(String resultValue) {
        logDebug("feedbackOverCallback");
    }

    @Override
    public void isRequestLocationInEeaOrUnknownCallback(boolean locationInEea) {
        logDebug("isRequestLocationInEeaOrUnknownCallback");
    }

    @Override
    public void showGDPRInAppCallback(int resultCode, int checkStatus, String message) {
        logDebug("showGDPRInAppCallback");
    }

    @Override
    public void showPhotoCameraAuthorizationCallback(int resultCode, int status) {
        logDebug("showPhotoCameraAuthorizationCallback");
    }

    @Override
    public void cameraAlbumPermissionCallback(boolean status) {
        logDebug("cameraAlbumPermissionCallback");
    }

    @Override
    public void setWallpaperForResult(boolean result) {
        logDebug("setWallpaperForResult");
    }

    @Override
    public void checkSensitiveWordCallback(String result) {
        logDebug("checkSensitiveWordCallback");
    }

    @Override
    public boolean isInstallVersion() {
        logDebug("isInstallVersion");
        return false;
    }

    @Override
    public void copy2SystemDCIMCallback(int ret) {
        logDebug("copy2SystemDCIMCallback");
    }

    @Override
    public void imagePickCallback(String result) {
        logDebug("imagePickCallback");
    }

    @Override
    public void createQRcodeCallback(String result) {
        logDebug("createQRcodeCallback");
    }

    @Override
    public void adECPMCallBack(int banner, double ecpm) {
        logDebug("adECPMCallBack");
    }

    @Override
    public void loginCallback(int resultCode, String message) {
        logDebug("loginCallback");
    }

    @Override
    public void getQryGivenGiftByPlatCallback(List<Map<String, String>> products) {
        logDebug("getQryGivenGiftByPlatCallback");
    }

    @Override
    public void getFixOrdersByPlatCallback(List<Map<String, String>> orders) {
        logDebug("getFixOrdersByPlatCallback");
    }

    @Override
    public void getFailedOrdersByPlatCallback(List<Map<String, String>> orders) {
        logDebug("getFailedOrdersByPlatCallback");
    }

    @Override
    public void notifyScreenSizeChanged(int width, int height) {
        logDebug("notifyScreenSizeChanged");
    }

    @Override
    public void onAdsClick(int 位置SHOW) {
        logDebug("onAdsClick");
    }

    @Override
    public void serverLoginGetDataCallBack(int resultCode, String value, String dataKey) {
        logDebug("serverLoginGetDataCallBack");
    }

    @Override
    public void serverLoginUploadDataCallBack(int resultCode, String dataKey) {
        logDebug("serverLoginUploadDataCallBack");
    }

    @Override
    public void serverNoUiLoginCallBack(String userId, String loginTime) {
        logDebug("serverNoUiLoginCallBack");
    }

    @Override
    public void serverFileSelectorCallBack(String filePath) {
        logDebug("serverFileSelectorCallBack");
    }

    @Override
    public void serverNoUiLoginGetUnionCodeCallBack(String loginTime) {
        logDebug("serverNoUiLoginGetUnionCodeCallBack");
    }

    @Override
    public void serverNoUiLoginAccountExitCallBack() {
        logDebug("serverNoUiLoginAccountExitCallBack");
    }

    @Override
    public void onAppEnterForeground() {
        logDebug("onAppEnterForeground");
    }

    @Override
    public void onAppEnterBackground() {
        logDebug("onAppEnterBackground");
    }

    @Override
    public void initWatchConnect(int ret) {
        logDebug("initWatchConnect");
    }

    @Override
    public String gameSocket(String deviceId, String otherMsg, short msgId) {
        logDebug("gameSocket");
        return null;
    }

    @Override
    public void sendFileToWatchSendResultCallBack(int type) {
        logDebug("sendFileToWatchSendResultCallBack");
    }

    @Override
    public void sendMessageToWatchSendResultCallBack(int status) {
        logDebug("sendMessageToWatchSendResultCallBack");
    }

    @Override
    public void receiveFileFromWatchCallBack(String path) {
        logDebug("receiveFileFromWatchCallBack");
    }

    @Override
    public void receiveMessageFromWatchCallBack(String message) {
        logDebug("receiveMessageFromWatchCallBack");
    }

    @Override
    public void querySendFileToWatchProgress(long curValue) {
        logDebug("querySendFileToWatchProgress");
    }

    @Override
    public void cancelFileToWatchCancelResultCallBack(int status) {
        logDebug("cancelFileToWatchCancelResultCallBack");
    }

    @Override
    public void receiveMessageConnectStateCallBack(int state) {
        logDebug("receiveMessageConnectStateCallBack");
    }

    @Override
    public int launcherMiniGameCallback(int resultCode, String errorMsg) {
        logDebug("launcherMiniGameCallback");
        return 0;
    }

    @Override
    public void unZipPathToPathCallback(int resultCode, String errMsg) {
        logDebug("unZipPathToPathCallback");
    }

    @Override
    public void onlineParamLoadStateCallBack(int param) {
        logDebug("onlineParamLoadStateCallBack");
    }

    @Override
    public void checkThirdSensitiveInfoCallback(String info) {
        logDebug("checkThirdSensitiveInfoCallback");
    }

    @Override
    public void serverNoUiLoginTokenInvalidCallBack() {
        logDebug("serverNoUiLoginTokenInvalidCallBack");
    }

    @Override
    public void closedOfferWallAdsPageCallback(String info) {
        logDebug("closedOfferWallAdsPageCallback");
    }

    @Override
    public void offerWallAdsRewardCallback(String value_name, int value_id) {
        logDebug("offerWallAdsRewardCallback");
    }

    @Override
    public void showInterstitialCloseCallback() {
        logDebug("showInterstitialCloseCallback");
    }

    @Override
    public void showInterstitialResultCallback(int time_span) {
        logDebug("showInterstitialResultCallback");
    }

    @Override
    public void backKeyBoard() {
        logDebug("backKeyBoard");
    }

    @Override
    public void gameServiceGetUserInfoCallback(int key_value, String key_name) {
        logDebug("gameServiceGetUserInfoCallback");
    }

    @Override
    public void ranklistAddRankDataCallback(int key_value, String key_name) {
        logDebug("ranklistAddRankDataCallback");
    }

    @Override
    public void ranklistQueryRankListCallback(int key_value, String key_name) {
        logDebug("ranklistQueryRankListCallback");
    }

    @Override
    public void ranklistQueryUserRankListCallback(int key_value, String key_name) {
        logDebug("ranklistQueryUserRankListCallback");
    }

    @Override
    public void setInAppMsgUrl(String key_name) {
        logDebug("setInAppMsgUrl");
    }

    @Override
    public void redeemVerifyCodeCallback(String value_name, String value_id) {
        logDebug("redeemVerifyCodeCallback");
    }

    @Override
    public void redeemGetAllInfoCallback(String value_name, String key_name) {
        logDebug("redeemGetAllInfoCallback");
    }

    @Override
    public void redeemGetCodeCallback(String value_name, String key_name) {
        logDebug("redeemGetCodeCallback");
    }

    @Override
    public void redeemOffCodeCallback(String value_name, String key_name) {
        logDebug("redeemOffCodeCallback");
    }

    @Override
    public void startRestoreStaticCallback(List<Map<String, String>> key_value) {
        logDebug("startRestoreStaticCallback");
    }

    @Override
    public void ranklistQueryRankCallback(int key_value, String key_name) {
        logDebug("ranklistQueryRankCallback");
    }

    @Override
    public void exchangeCodeVerifyCallback(String value_id, String value_name) {
        logDebug("exchangeCodeVerifyCallback");
    }

    @Override
    public void exchangeCodeConfirmCallback(String value_name, String key_name) {
        logDebug("exchangeCodeConfirmCallback");
    }

    @Override
    public void hongbaoThirdUserLoginCallback(int key_value, String key_name) {
        logDebug("hongbaoThirdUserLoginCallback");
    }

    @Override
    public void hongbaoLoginCallback(int key_value, String key_name) {
        logDebug("hongbaoLoginCallback");
    }

    @Override
    public void hongbaoGetUserRuleCallback(int key_value, String key_name) {
        logDebug("hongbaoGetUserRuleCallback");
    }

    @Override
    public void hongbaoGetUserScoreCallback(int key_value, String key_name) {
        logDebug("hongbaoGetUserScoreCallback");
    }

    @Override
    public void hongbaoExchangeScoreCallback(int key_value, String key_name) {
        logDebug("hongbaoExchangeScoreCallback");
    }

    @Override
    public void userBirCallBack(String value_name) {
        logDebug("userBirCallBack");
    }
}
