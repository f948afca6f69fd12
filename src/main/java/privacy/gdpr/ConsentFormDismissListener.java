/*
 * Runs when the launcher consent form, loaded after a successful consent info update, is
 * dismissed. It refreshes consent state as a launcher-form close (uiType 1) and reports the
 * EEA-or-unknown location to GameCallback. It then completes the delegate unless the timeout
 * already did.
 */
package privacy.gdpr;

import androidx.annotation.Nullable;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

import app.game.callback.GameCallback;

class ConsentFormDismissListener implements ConsentForm.OnConsentFormDismissedListener {
    final ConsentInfoUpdateListener listener;

    ConsentFormDismissListener(ConsentInfoUpdateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onConsentFormDismissed(@Nullable FormError formError) {
        listener.manager.log("onConsentFormDismissed ");
        listener.manager.updateConsentState(listener.consentInformation.isConsentFormAvailable(), listener.context, 1);
        GameCallback.getInstance().isRequestLocationInEeaOrUnknownCallback(listener.manager.isLocationInEur(listener.context));
        if (!listener.manager.timedOut) {
            listener.delegate.onComplete(0, 0, "onConsentFormDismissed");
        }
    }
}
