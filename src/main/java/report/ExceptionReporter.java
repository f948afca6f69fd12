/*
 * Writes caught exceptions and error text to the Android error log under one tag.
 */
package report;

import android.content.Context;
import android.util.Log;

/**
 * The app's crash reporter. No crash service is in the program: reports go to the Android log.
 */
public class ExceptionReporter {
    private static final String TAG = "COM-ExceptionReporter";

    public static void postCatchedException(Throwable throwable) {
        Log.e(TAG, "caught exception", throwable);
    }

    public static void reportError(Context context, String content) {
        // A null context gives empty parentheses instead of a package name.
        Log.e(TAG, "app error (" + (context == null ? "" : context.getPackageName()) + "): " + content);
    }
}
