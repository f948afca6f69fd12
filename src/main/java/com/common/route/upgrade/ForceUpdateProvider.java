/*
 * Contract for starting an update check from an activity and asking whether its prompt is showing.
 */
package com.common.route.upgrade;

import android.app.Activity;

public interface ForceUpdateProvider {
    void startCheck(Activity activity);

    boolean isShowing();
}
