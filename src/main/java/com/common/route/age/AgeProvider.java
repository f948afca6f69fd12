/*
 * Contract for the age feature: read the age value, register an AgeOptionListener, and show the
 * age prompt in an activity, with the answer going to ShowAgeCallBack.
 */
package com.common.route.age;

import android.app.Activity;

public interface AgeProvider {
    String getAgeValue();

    void setAgeOptionListener(AgeOptionListener ageOptionListener);

    void showAge(Activity activity, String ageMode, ShowAgeCallBack callback);
}
