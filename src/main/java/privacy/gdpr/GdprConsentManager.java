/*
 * Singleton that runs the UMP consent flow and caches its result. showGDPRInLauncher requests
 * consent info with a 3-second timeout, which is skipped in merge mode; ConsentInfoUpdateListener
 * and ConsentFormDismissListener then call back into updateConsentState. showPrivacyOptionsForm
 * reopens the form later. updateConsentState reads the TCF purpose consent string from default
 * shared preferences and derives the EEA and consent flags. It persists both under the
 * module_gdpr_ump tag, so getUserConsent and isLocationInEur can answer before any request
 * finishes. timedOut and purposeConsents are package-visible state shared with the listeners.
 */
package privacy.gdpr;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.common.common.act.v2.ActManager;
import com.common.common.utils.LogUtil;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.route.privacy.NewGDPRDelegate;
import com.common.route.privacy.UmpResultListener;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import java.util.HashMap;

import app.game.callback.GameCallback;
import statistic.StatisticsAgent;

public class GdprConsentManager {

    private static GdprConsentManager instance;
    /**
     * Null until updateConsentState sets it in this process; the getters then fall back to the
     * persisted value.
     */
    private Boolean locationInEur = null;
    private Boolean userConsent = null;
    private UmpResultListener resultListener;

    /**
     * Set by the timeout runnable. The request and dismiss callbacks still update state afterwards
     * but skip delegate.onComplete, so the delegate is not completed twice.
     */
    boolean timedOut;
    /**
     * Last IABTCF_PurposeConsents string read. Empty means none was recorded yet, which the
     * launcher-form logging and ConsentInfoUpdateListener check.
     */
    String purposeConsents;

    private GdprConsentManager() {
    }

    public static synchronized GdprConsentManager getInstance() {
        if (instance == null) {
            synchronized (GdprConsentManager.class) {
                if (instance == null) {
                    instance = new GdprConsentManager();
                }
            }
        }
        return instance;
    }

    /** uiType: 0 请求回调，1 启动页表单关闭，2 设置页表单关闭 */
    void updateConsentState(Boolean dataLocationInEUR, Context context, int uiType) {
        String newPurposeConsents = "";
        // With a null context nothing is read, cached, logged or persisted.
        if (context != null) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            try {
                newPurposeConsents = preferences.getString("IABTCF_PurposeConsents", "");
            } catch (Exception e) {
                // 读取失败时按空串处理
            }
            // A launcher close is logged, and resultListener notified, only while no consent
            // string was recorded before. The listener also needs the caller to report an EEA
            // location.
            if (uiType == 1 && TextUtils.isEmpty(purposeConsents)) {
                logFormResult(uiType, newPurposeConsents);
                if (resultListener != null && dataLocationInEUR) {
                    resultListener.onResult();
                }
            } else if (uiType == 2) {
                logFormResult(uiType, newPurposeConsents);
            }

            // Assigned only after the checks above, which must still see the previous string.
            purposeConsents = newPurposeConsents;
            // A leading "0" (purpose 1 refused) means no consent. For example, "0" and "0000"
            // give false, and "1111" gives true.
            userConsent = !newPurposeConsents.startsWith("0");

            // The privacy options path passes null, which keeps the earlier location.
            if (dataLocationInEUR != null) {
                locationInEur = dataLocationInEUR;
            }

            log("mLocationInEUR: " + locationInEur + " mUserConsent: " + userConsent);
            if (locationInEur != null) {
                SharedPreferencesUtil.getInstance().setBooleanWithTag("module_gdpr_ump", "ump_is_eur", locationInEur);
            }
            if (userConsent != null) {
                SharedPreferencesUtil.getInstance().setBooleanWithTag("module_gdpr_ump", "ump_user_consent", userConsent);
            }
        }
    }

    private void logFormResult(int uiType, String purposeConsentString) {
        HashMap<String, Object> attrs = new HashMap<>(4);

        if (uiType == 1) {
            attrs.put("name", "launcher");
        } else {
            attrs.put("name", "game");
        }
        attrs.put("result", purposeConsentString);
        log("properties: " + attrs);
        StatisticsAgent.onNewEvent("gdpr_ump_result", attrs, new int[]{1});
    }

    final void logUmpShown(int type) {
        // The type is 1 for the launcher form and 2 for the privacy options form, as the callers
        // pass it.
        HashMap<String, Object> attrs = new HashMap<>(2);
        attrs.put("ump_show", type);
        log("properties: " + attrs);
        StatisticsAgent.onNewEvent("gdpr_ump_result", attrs, new int[]{1});
    }

    final void log(String message) {
        LogUtil.LogD("UmpHelper", message);
    }

    final void logRequestDuration(double duration, boolean isSuccess) {
        // The duration is the request time in milliseconds, measured by the caller.
        HashMap<String, Object> attrs = new HashMap<>(4);
        attrs.put("result", isSuccess ? "success" : "fail");
        attrs.put("_duration", duration);
        log("properties: " + attrs);
        StatisticsAgent.onNewEvent("gdpr_ump_request_duration", attrs, new int[]{1});
    }

    /**
     * Prefers the in-memory value, then the persisted one with true as its default. A null context
     * yields true.
     */
    public boolean getUserConsent(Context context) {
        if (context != null) {
            if (userConsent == null) {
                return SharedPreferencesUtil.getInstance().getBooleanWithTag("module_gdpr_ump", "ump_user_consent", true);
            }
            return userConsent;
        } else {
            return true;
        }
    }

    /**
     * Same lookup order as getUserConsent, but every fallback is false.
     */
    public boolean isLocationInEur(Context context) {
        if (context != null) {
            if (locationInEur == null) {
                return SharedPreferencesUtil.getInstance().getBooleanWithTag("module_gdpr_ump", "ump_is_eur", false);
            }
            return locationInEur;
        } else {
            return false;
        }
    }

    public void setUmpResultListener(UmpResultListener listener) {
        this.resultListener = listener;
    }

    public void showGDPRInLauncher(Context context, NewGDPRDelegate delegate) {
        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();
        final ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(context);

        Handler handler = new Handler(Looper.getMainLooper());

        if (!ActManager.getInstance().isMergeMode()) { // 非合并模式下设置超时回调
            // Completes the delegate with Timeout after 3 seconds unless a request callback clears
            // the handler first.
            handler.postDelayed(new Runnable() {
                @Override public void run() {
                    log("requestTimeOut ");
                    timedOut = true;
                    delegate.onComplete(0, 0, "Timeout");
                }
            }, 3000L);
        }

        // The UMP request needs an Activity. Otherwise the timeout is cancelled and the delegate
        // completes at once.
        if (context instanceof Activity) {
            long startTime = System.currentTimeMillis();
            consentInformation.requestConsentInfoUpdate((Activity) context,
                    params,
                    new ConsentInfoUpdateListener(this, handler, startTime, consentInformation, context, delegate),
                    formError -> {
                        // The failure path mirrors the success listener: it cancels the timeout,
                        // logs the duration as a failure, refreshes state, reports the location,
                        // and completes only if not timed out. No form is shown on this path.
                        log("onConsentInfoUpdateFailure ");
                        handler.removeCallbacksAndMessages(null);
                        double requestTime = (System.currentTimeMillis() - startTime);
                        logRequestDuration(requestTime, false);
                        updateConsentState(consentInformation.isConsentFormAvailable(), context, 0);
                        GameCallback.getInstance().isRequestLocationInEeaOrUnknownCallback(isLocationInEur(context));
                        if (!timedOut) {
                            delegate.onComplete(0, 0, "onConsentInfoUpdateFailure");
                        }
                    });
        } else {
            handler.removeCallbacksAndMessages(null);
            delegate.onComplete(0, 0, "Activity 为空");
        }
    }

    public void showPrivacyOptionsForm(Context context) {
        if (context instanceof Activity) {
            UserMessagingPlatform.showPrivacyOptionsForm(
                    (Activity) context,
                    formError -> {
                        // Only a dismissal without error logs ump_show 2 and re-reads consent as
                        // uiType 2, whose result is logged under the name game.
                        if (formError == null) {
                            logUmpShown(2);
                            updateConsentState(null, context, 2);
                        }
                    }
            );
        }
    }
}
