/*
 * In every process whose name differs from the package name, sets a WebView data directory suffix;
 * the main process keeps the default directory. WebView accepts the suffix only before it is first
 * used in the process, so this call must come before any WebView is created.
 */
package compat;

import android.app.Application;
import android.content.Context;
import android.webkit.WebView;

/**
 * WebView refuses to share its data directory between processes: each process other than the main
 * one gets its own, suffixed with the process name.
 */
public class WebViewDirHelper {

    public static void handleWebViewDir(Context context) {
        String processName = Application.getProcessName();
        if (processName != null && !context.getPackageName().equals(processName)) {
            // The suffix is the part after the colon, so "pkg:remote" gives "remote"; a name
            // without a colon gives indexOf -1, and the whole name is used.
            WebView.setDataDirectorySuffix(processName.substring(processName.indexOf(':') + 1));
        }
    }
}
