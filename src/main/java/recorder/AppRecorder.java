/*
 * Each startRecord call adds one to launch_count and adds today's date to launch_days in the
 * app_recorder preferences.
 */
package recorder;

import android.app.Application;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Records each start of the app: the number of starts and the days on which it started.
 */
public class AppRecorder {

    public static void startRecord(Application app) {
        SharedPreferences prefs = app.getSharedPreferences("app_recorder", Application.MODE_PRIVATE);
        // The stored set is copied before adding, because Android forbids changing the set
        // getStringSet returns; being a set, two starts on one day leave one entry.
        Set<String> days = new HashSet<>(prefs.getStringSet("launch_days", new HashSet<String>()));
        days.add(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
        prefs.edit().putStringSet("launch_days", days)
                .putInt("launch_count", prefs.getInt("launch_count", 0) + 1).apply();
    }
}
