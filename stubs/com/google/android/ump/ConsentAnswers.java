/*
 * Stand-in for Google's User Messaging Platform: what the stand-in answers. The defaults are those
 * of a user who needs no consent form; only a test's own call changes them.
 */
package com.google.android.ump;

public final class ConsentAnswers {
    /** Whether the consent service answers an update at all. */
    static boolean answers = true;
    /** The error that an update fails with; null when it succeeds. */
    static FormError updateError = null;
    /** Whether a consent form is available (and shown when required). */
    static boolean formAvailable = false;
    /** The IABTCF_PurposeConsents value that a shown form leaves; null leaves none. */
    static String purposeConsents = null;

    private ConsentAnswers() {
    }

    public static void set(boolean answer, FormError error, boolean available, String consents) {
        answers = answer;
        updateError = error;
        formAvailable = available;
        purposeConsents = consents;
    }

    public static void reset() {
        set(true, null, false, null);
    }
}
