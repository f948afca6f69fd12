/*
 * Hands a URL to whichever app views it, and logs instead of crashing when no such app is
 * installed.
 */
package browser;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.common.common.utils.LogUtil;

public class BrowserLauncher {

    /**
     * Opens the URL in the browser.
     */
    public static void showBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Android requires this flag when the context is not an Activity, such as the application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtil.LogE("COM-BrowserLauncher", "no browser for " + url);
        }
    }
}
