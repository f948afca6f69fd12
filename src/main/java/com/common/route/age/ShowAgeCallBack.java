/*
 * Receives the age prompt's answer text and its isRetry flag; AgeDialog calls ageFinish at most
 * once per dialog.
 */
package com.common.route.age;

public interface ShowAgeCallBack {
    void ageFinish(String ageText, Boolean isRetry);
}
