/*
 * Built by startCheck and run on the UI thread: it creates the upgrade dialog and publishes it to
 * the provider for isShowing. It then attaches DismissListener, reports the show and displays the
 * dialog.
 */
package prompts;

import android.app.Activity;

import dialogs.UpgradeDialog;

class ShowDialogRunnable implements Runnable {
final ForceUpdateProviderImpl provider;
final Activity activity;
ShowDialogRunnable(ForceUpdateProviderImpl provider,Activity activity){
    this.provider = provider;
    this.activity = activity;
}
    @Override
    public void run() {
        provider.dialog = new UpgradeDialog(activity);
        provider.dialog.setOnDismissListener(new DismissListener(this));
        provider.reportDialogShown();
        provider.dialog.show();
    }
}
