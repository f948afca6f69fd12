/*
 * Shows an age question with two answer buttons and a close button, and reports the choice through
 * ShowAgeCallBack. onCreateView sets the layout, wires the buttons, sets the dismiss listener and
 * shows the dialog, so it is called once after construction. Every path ends in answer, and the
 * answered flag lets only the first call reach the callback.
 */
package dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.common.common.interior.R;
import com.common.route.age.ShowAgeCallBack;

/**
 * Asks the user's age and answers once: "1" for 13 or older, "2" for under 13, "3" when closed
 * without an answer. The flag handed on says the dialog showed, so it is true for every answer.
 */
public class AgeDialog extends Dialog {
    /**
     * Set by the first answer, so later clicks and the dismiss that the answer itself causes
     * return early.
     */
    private boolean answered = false;

    public AgeDialog(Activity activity) {
        super(activity);
        // Taps outside the dialog do not close it, but back still cancels it, which dismisses it
        // and reports "3".
        setCanceledOnTouchOutside(false);
    }

    public void onCreateView(final ShowAgeCallBack callback) {
        setContentView(R.layout.dialog_age);
        findViewById(R.id.age_above).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(callback, "1");
            }
        });
        findViewById(R.id.age_below).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(callback, "2");
            }
        });
        findViewById(R.id.age_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close only dismisses the dialog; the dismiss listener then reports "3".
                dismiss();
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                answer(callback, "3");
            }
        });
        show();
    }

    private void answer(ShowAgeCallBack callback, String ageText) {
        if (answered) {
            return;
        }
        // The flag must be set before dismiss: dismiss fires the dismiss listener, which calls
        // answer with "3", and the flag makes that call return without a second callback.
        answered = true;
        dismiss();
        // The callback runs after dismiss has been requested, so the dialog is already closing.
        callback.ageFinish(ageText, true);
    }
}
