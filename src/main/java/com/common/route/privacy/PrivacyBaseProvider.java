/*
 * Contract for the privacy side. Its methods check consent and whether the privacy prompt should
 * show, open the policy, terms and filing pages, mark agreement temporarily, and take the app's
 * background state.
 */
package com.common.route.privacy;

import android.app.Activity;
import android.content.Context;

/**
 * The app's privacy side: consent to collect user info, the policy pages and when privacy prompts
 * are limited.
 */
public interface PrivacyBaseProvider {
    void enableTempAlreadyAgree();

    boolean getOccasionLimitation();

    void gotoAppFilingGovWeb();

    boolean isShowPrivacy(Context activity);

    boolean allowCollectUserInfo();

    boolean isAllowCollectUserInfoNorLogError();

    void gotoPrivacyPolicy(Activity activity);

    void gotoTermsService(Activity activity);

    void setAppEnterBackgroundState(boolean enterBackground);
}
