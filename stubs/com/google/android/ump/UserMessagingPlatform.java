/*
 * Stand-in for Google's User Messaging Platform (consent service), not available here. A form that
 * is shown closes at once, leaving the IABTCF_PurposeConsents value that ConsentAnswers gives in the
 * default SharedPreferences.
 */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

public class UserMessagingPlatform {
    private static final ConsentInformation consentInformation = new ConsentInformation();

    public static ConsentInformation getConsentInformation(Context context) {
        return consentInformation;
    }

    /**
     * Shows a form whenever one is available and never passes an error; UMP shows it only when
     * consent is required.
     */
    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ConsentAnswers.formAvailable) {
                leaveConsents(activity);
            }
            listener.onConsentFormDismissed(null);
        });
    }

    public static void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            leaveConsents(activity);
            listener.onConsentFormDismissed(null);
        });
    }

    private static void leaveConsents(Context context) {
        if (ConsentAnswers.purposeConsents != null) {
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putString("IABTCF_PurposeConsents", ConsentAnswers.purposeConsents).apply();
        }
    }
}
