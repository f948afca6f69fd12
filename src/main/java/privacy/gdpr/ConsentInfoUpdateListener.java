/*
 * Handles a successful UMP consent info request started by GdprConsentManager.showGDPRInLauncher.
 * It cancels the pending timeout, logs how long the request took and refreshes consent state as a
 * request callback (uiType 0). It then asks UMP to load and show the form if required, passing
 * itself to ConsentFormDismissListener, which reads its fields.
 */
package privacy.gdpr;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.common.route.privacy.NewGDPRDelegate;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

class ConsentInfoUpdateListener implements ConsentInformation.OnConsentInfoUpdateSuccessListener {

    final GdprConsentManager manager;
    final Handler handler;
    final long startTime;
    final ConsentInformation consentInformation;
    final Context context;
    final NewGDPRDelegate delegate;

    ConsentInfoUpdateListener(GdprConsentManager manager,
                              Handler handler,
                              long startTime,
                              ConsentInformation consentInformation,
                              Context context,
                              NewGDPRDelegate delegate) {
        this.manager = manager;
        this.handler = handler;
        this.startTime = startTime;
        this.consentInformation = consentInformation;
        this.context = context;
        this.delegate = delegate;
    }

    @Override
    public void onConsentInfoUpdateSuccess() {
        manager.log("onConsentInfoUpdateSuccess ");
        // Clears every pending message on this handler, including the 3-second timeout runnable,
        // so the delegate is not completed with Timeout after a success.
        handler.removeCallbacksAndMessages(null);
        double requestTime = (System.currentTimeMillis() - startTime);
        manager.logRequestDuration(requestTime, true);

        manager.updateConsentState(consentInformation.isConsentFormAvailable(), context, 0);

        // updateConsentState above has already stored the freshly read purpose string. The form is
        // therefore counted as shown (ump_show 1) only when that string is empty, a form is
        // available and the activity is not finishing.
        if (TextUtils.isEmpty(manager.purposeConsents)
                && consentInformation.isConsentFormAvailable()
                && context != null
                && !((Activity) context).isFinishing()) {
            manager.logUmpShown(1);
        }

        // The consent information state was updated.
        // You are now ready to check if a form is available.
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                (Activity) context,
                new ConsentFormDismissListener(this)
        );
    }
}
