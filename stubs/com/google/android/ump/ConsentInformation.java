/*
 * Stand-in for Google's User Messaging Platform (consent service), not available here. It answers
 * on the main looper as ConsentAnswers says: by default the update succeeds and no form is needed.
 */
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * A class here, without consent status or canRequestAds; in UMP this is an interface that offers
 * both.
 */
public class ConsentInformation {

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         OnConsentInfoUpdateSuccessListener success,
                                         OnConsentInfoUpdateFailureListener failure) {
        if (!ConsentAnswers.answers) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ConsentAnswers.updateError != null) {
                failure.onConsentInfoUpdateFailure(ConsentAnswers.updateError);
            } else {
                success.onConsentInfoUpdateSuccess();
            }
        });
    }

    public boolean isConsentFormAvailable() {
        return ConsentAnswers.formAvailable;
    }
}
