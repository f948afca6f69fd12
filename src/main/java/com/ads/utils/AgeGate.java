/*
 * Static helpers for age handling: they read age-related online params and the stored age value,
 * and show the age dialog through AgeRoute. The dialog is attempted only while no earlier call
 * from this class has set the shown flag.
 */
package com.ads.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.adv.core.AdsManager;
import com.common.common.OnlineConfigAgent;
import com.common.common.utils.ConvertUtils;
import com.common.route.age.ShowAgeCallBack;

public class AgeGate {
    public static final String AGE_ABOVE_13 = "1";
    public static final String AGE_BELOW_13 = "2";
    private static final String AGE_SHOW_CONFIG = "age_control";
    private static final String CANNOT_RETURN_AGE = "1";
    public static final String CLOSE_POP = "3";
    private static final String INIT_MAX_CONFIG = "init_max_config";
    public static final String NO_CHOICE = "4";
    private static final String ONLINE_PARAM_KEY = "child_directed_return";
    private static final String SHOW_DIALOG_BY_AD = "1";
    private static volatile boolean sIsShow = false;

    public interface ShowFinishCallback {
        void showFinish(Boolean showed);
    }

    public static boolean canReturnAge() {
        // True unless the param read at launch is exactly "1".
        return !"1".equals(AppParamsHelper.getOnlineParamsFormLaunch(ONLINE_PARAM_KEY));
    }

    public static String getAgeValue() {
        return AgeRoute.Provider.getAgeValue();
    }

    public static int getMaxInitConfig() {
        String agConfig = OnlineConfigAgent.getOnlineConfigParams(AGE_SHOW_CONFIG);
        // The init limit counts only when age_control is "1" or "2"; any other value, including
        // missing, gives 0.
        if (!TextUtils.equals(agConfig, "1") && !TextUtils.equals(agConfig, "2")) {
            return 0;
        }
        return ConvertUtils.ObjectToIntDef(OnlineConfigAgent.getOnlineConfigParams(INIT_MAX_CONFIG), 0);
    }

    public static boolean isAgeRestrictedUser() {
        // "2" is the AGE_BELOW_13 value.
        return "2".equals(getAgeValue());
    }

    public static void showAgeDialog(Context context, final ShowFinishCallback callback) {
        if (AdsTestConfig.getInstance().isOpenAdsTest) {
            callback.showFinish(false);
        } else if (!(context instanceof Activity) || sIsShow) {
            callback.showFinish(false);
        } else {
            sIsShow = true;
            AgeRoute.Provider.showAge((Activity) context, "1", new ShowAgeCallBack() {
                @Override
                public void ageFinish(String result, Boolean istrue) {
                    // Privacy states are refreshed only when the route reports true, and the
                    // caller gets the same flag.
                    if (istrue.booleanValue()) {
                        AdsManager.getInstance().updatePrivacyStates();
                    }
                    callback.showFinish(istrue);
                }
            });
        }
    }
}
