/*
 * Implemented by the app as a single boolean query with no arguments or callbacks.
 */
package com.common.route.privacy;

/**
 * The app's own answer to whether the user agreed to the privacy policy.
 */
public interface PrivacyProvider {
    boolean isAgreePrivacy();
}
