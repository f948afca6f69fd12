/*
 * Answers the app's privacy-gate questions: whether user data may be collected, whether the policy
 * prompt should show, and whether the app is in the background. It also opens the policy, terms
 * and filing pages in a browser. Agreement and foreground state live in static fields, so every
 * instance and the static helpers share the same values. URLs come from online config first and
 * fall back to AdsConstantHelper values when empty. Once a collection check succeeds, the result
 * is cached in privacyAgreed.
 */
package privacy;

import browser.BrowserLauncher;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.common.common.AdsConstantHelper;
import com.common.common.UserAppHelper;
import com.common.common.utils.ConvertUtils;
import com.common.common.utils.LocalConfigUtil;
import com.common.common.utils.LogUtil;
import com.common.route.privacy.PrivacyBaseProvider;
import com.common.route.privacy.PrivacyProvider;

import app.onlineconfig.OnlineConfigManager;
import config.helper.OnlineConfigHelper;

import v2.ProviderRegistry;

public class PrivacyBaseProviderImpl implements PrivacyBaseProvider {

    /**
     * Starts true, so the occasion limit stays off until setAppEnterBackgroundState reports a move
     * to the background.
     */
    private static boolean appForeground = true;
    //是否已隐私同意
    private static boolean privacyAgreed = false;

    private final String policyVersion = "1.1";
    /**
     * The plain keys are looked up in online config; the Online-prefixed keys are read from
     * AdsConstantHelper as the fallback when the online value is empty.
     */
    private static String termsServiceKey = "TermsServiceUrl";
    private static String onlineTermsServiceKey = "OnlineTermsServiceUrl";
    private static String privacyPolicyKey = "PrivacyPolicyUrl";
    private static String onlinePrivacyPolicyKey = "OnlinePrivacyPolicyUrl";
    private static String showPolicyKey = "ShowPolicy";

    public PrivacyBaseProviderImpl() {

    }

    /**
     * Sets the shared flag, so every later allowCollectUserInfo call returns true without asking
     * the privacy provider.
     */
    public static void enableTempAlreadyAgreeStatic() {
        privacyAgreed = true;
    }

    /**
     * Uses the online app_beian_miit_gov value when it is non-empty, otherwise the built-in filing
     * site, and opens it with the current application context.
     */
    public static void gotoFilingServiceStatic() {
        String termsService = OnlineConfigManager.getConfigParams("app_beian_miit_gov");
        if (TextUtils.isEmpty(termsService)) {
            termsService = "https://beian.miit.gov.cn";
        }
        LogUtil.LogD("PrivacyBaseProviderImpl","gotFilingServiceStatic termsService url..>"+ termsService);
        BrowserLauncher.showBrowser(UserAppHelper.curApp(), termsService);
    }

    /**
     * The online PrivacyPolicyUrl wins; when it is empty, the OnlinePrivacyPolicyUrl constant is
     * used with "" as its default. The browser is opened with UserAppHelper's application rather
     * than the passed activity.
     */
    public static void gotoPrivacyPolicyStatic(Activity activity) {
        String privacyPolicy = OnlineConfigHelper.getOnlineConfigParams(privacyPolicyKey);
        if (TextUtils.isEmpty(privacyPolicy)) {
            privacyPolicy = AdsConstantHelper.getAdsContantValueString(onlinePrivacyPolicyKey, "");
        }
        BrowserLauncher.showBrowser(UserAppHelper.curApp(), privacyPolicy);
    }

    public static void gotoTermsServiceStatic(Activity activity) {
        String termsService = OnlineConfigHelper.getOnlineConfigParams(termsServiceKey);
        if (TextUtils.isEmpty(termsService)) {
            termsService = AdsConstantHelper.getAdsContantValueString(onlineTermsServiceKey, "");
        }
        BrowserLauncher.showBrowser(UserAppHelper.curApp(), termsService);
    }

    @Override
    public void enableTempAlreadyAgree() {
        enableTempAlreadyAgreeStatic();
    }

    @Override
    public boolean getOccasionLimitation() {
        // When the local config is marked foreign the limit is always off; otherwise it is on
        // exactly while appForeground is false.
        if (LocalConfigUtil.isLocalConfigInForeign()) {
            return false;
        }
        return !appForeground;
    }

    @Override
    //打开备案网站
    public void gotoAppFilingGovWeb() {
        gotoFilingServiceStatic();
    }

    @Override
    public boolean isShowPrivacy(Context activity) {
        boolean isOnlineUrl = false;
        int onlineConfigValue = 0;
        String termsServiceOnlineUrl;
        String privacyPolicyOnlineUrl;
        String localTermsServiceOnlineUrl;
        String localPrivacyPolicyOnlineUrl;

        termsServiceOnlineUrl = OnlineConfigHelper.getOnlineConfigParams(termsServiceKey);
        privacyPolicyOnlineUrl = OnlineConfigHelper.getOnlineConfigParams(privacyPolicyKey);
        LogUtil.LogD("PrivacyBaseProviderImpl","termsServiceOnlineUrl ： "+termsServiceOnlineUrl+", privacyPolicyOnlineUrl : "+ privacyPolicyOnlineUrl);
        // Online URLs count only as a pair, and if either is empty both fallback constants must be
        // non-empty instead. For example, online terms set and online privacy empty, with both
        // constants set, gives isOnlineUrl true.
        if (TextUtils.isEmpty(termsServiceOnlineUrl) || TextUtils.isEmpty(privacyPolicyOnlineUrl)) {
            localTermsServiceOnlineUrl = AdsConstantHelper.getAdsContantValueString(onlineTermsServiceKey, "");
            localPrivacyPolicyOnlineUrl = AdsConstantHelper.getAdsContantValueString(onlinePrivacyPolicyKey, "");
            LogUtil.LogD("PrivacyBaseProviderImpl","localTermsServiceOnlineUrl ： "+localTermsServiceOnlineUrl+", localPrivacyPolicyOnlineUrl : "+ localPrivacyPolicyOnlineUrl);

            isOnlineUrl = !TextUtils.isEmpty(localTermsServiceOnlineUrl) && !TextUtils.isEmpty(localPrivacyPolicyOnlineUrl);
        } else {
            isOnlineUrl = true;
        }
        String onlineConfigSwitch = OnlineConfigHelper.getOnlineConfigParams(showPolicyKey);
        // With 1 passed as the default, the switch stays on unless ShowPolicy yields another
        // number; a value such as 0 returns false even when both URLs exist.
        onlineConfigValue = ConvertUtils.ObjectToIntDef(onlineConfigSwitch, 1);
        LogUtil.LogD("PrivacyBaseProviderImpl","onlineConfigSwitch ： "+onlineConfigValue);

        return onlineConfigValue == 1 && isOnlineUrl;
    }

    @Override
    public boolean allowCollectUserInfo() {
        // A true result is cached, so after agreement the checks below are skipped for the rest of
        // the process.
        if (privacyAgreed) {
            return true;
        }

        // An AppLocation constant of 1 counts as agreement and is cached like any other.
        if (AdsConstantHelper.getAdsContantValueInt("AppLocation", 0) == 1) {
            privacyAgreed = true;
            UserAppHelper.LogD("allowCollectUserInfo","App_location == 1");
            return true;
        }
        return checkPrivacyAgreed();
    }

    @Override
    public boolean isAllowCollectUserInfoNorLogError() {

        // Gives the same result as allowCollectUserInfo; a false result also logs an error with
        // two caller frames, to find who read private data before agreement.
        boolean ret = allowCollectUserInfo();
        if (!ret) {
            UserAppHelper.LogE("注意，国内应用隐私同意前，禁止调用隐私类信息，请检查是否调用ID等信息，联系开发人员，堆栈信息如下" + callerStackTrace());
        }
        return ret;
    }

    private static boolean checkPrivacyAgreed() {
        // With no PrivacyProvider registered, agreement is assumed and cached. Otherwise the
        // provider's answer is stored, so a false answer is asked again on the next call.
        PrivacyProvider privacyProvider = ProviderRegistry.getInstance().getSingleProvider(PrivacyProvider.class);
        if (privacyProvider == null) {
            privacyAgreed = true;
        } else {
            privacyAgreed = privacyProvider.isAgreePrivacy();
        }
        return privacyAgreed;
    }

    @Override
    public void gotoPrivacyPolicy(Activity activity) {
        gotoPrivacyPolicyStatic(activity);
    }

    @Override
    public void gotoTermsService(Activity activity) {
        gotoTermsServiceStatic(activity);
    }

    @Override
    public void setAppEnterBackgroundState(boolean enterBackground) {
        // Stores the inverse, so getOccasionLimitation reports a limit once enterBackground is
        // true.
        appForeground = !enterBackground;
    }

    /**
     * 获取调用方的栈信息
     */
    private static String callerStackTrace() {
        StringBuffer sbf = new StringBuffer();
        // The fixed indexes 4 and 5 pick frames counted from the top of the current stack. Which
        // frames they land on depends on the runtime's leading frames and on the call path through
        // isAllowCollectUserInfoNorLogError, so adding a wrapper method shifts them.
        StackTraceElement curElement = Thread.currentThread().getStackTrace()[4];
        StackTraceElement reqElement = Thread.currentThread().getStackTrace()[5];
        sbf.append("\n").append(curElement.getClassName()).append(".").append(curElement.getMethodName()).append("() line ").append(curElement.getLineNumber()).append(": ").append("\n");
        sbf.append(reqElement.getClassName()).append(".").append(reqElement.getMethodName()).append("() line ").append(reqElement.getLineNumber()).append(": ");
        return sbf.toString();
    }
}
