/*
 * Shows an update prompt that back presses and outside touches cannot close; pressing the upgrade
 * button in its layout dismisses it.
 */
package dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.common.common.interior.R;

/**
 * Asks the user to update the app; it cannot be cancelled and closes when its button is pressed.
 */
public class UpgradeDialog extends Dialog {

    public UpgradeDialog(Activity activity) {
        super(activity);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.upgrade_title);
        setContentView(R.layout.dialog_upgrade);
        // findViewById returns null if dialog_upgrade has no upgrade_button, and this call would
        // then throw; the click only dismisses the dialog and starts nothing else.
        findViewById(R.id.upgrade_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
