/*
 * Every sending method ends in the four-argument onNewEvent, which drops names in the current
 * blocked set and logs the rest with their parameters. parseEventFilter builds a fresh set from
 * the online filter and swaps it in whole, so a sender sees either the old set or the new one and
 * never a half-filled one. getUserDefinedProperties turns the JSON stored under
 * DBT_USER_PROPERTIES into a map.
 */
package statistic;

import android.util.Log;

import com.common.common.utils.SharedPreferencesUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Where the app's events leave it: this stands where the analytics service would be called. Each
 * event that the online filter (nds_event_filter: a JSON array of event names not to send, or a
 * string holding one) lets pass is written with its values to the log under the tag
 * COM-StatisticsAgent.
 */
public class StatisticsAgent {
    public static final String TAG = "COM-StatisticsAgent";
    private static final StatisticsAgent instance = new StatisticsAgent();
    /**
     * Static and not volatile; it only decides whether a filtered event is itself logged.
     */
    private static boolean debugMode = false;

    /**
     * Volatile, so a set swapped in on one thread is seen by senders on others; no set is modified
     * once it has been assigned here.
     */
    private volatile Set<String> blockedEvents = new HashSet<>();

    public static StatisticsAgent getInstance() {
        return instance;
    }

    public static void setDebugMode(boolean isDebugMode) {
        debugMode = isDebugMode;
    }

    /**
     * Takes the online event filter; null or unreadable filters block nothing.
     */
    public void parseEventFilter(JsonElement filter) {
        Set<String> blocked = new HashSet<>();
        try {
            // A string primitive is parsed as JSON text, so a filter sent as a string holding an
            // array is treated like the array itself.
            if (filter != null && filter.isJsonPrimitive()) {
                filter = JsonParser.parseString(filter.getAsString());
            }
            // Anything other than an array, such as an object or JSON null, leaves the set empty.
            if (filter != null && filter.isJsonArray()) {
                JsonArray names = filter.getAsJsonArray();
                for (JsonElement name : names) {
                    blocked.add(name.getAsString());
                }
            }
        } catch (RuntimeException e) {
            // A malformed string or an array entry that is not a string lands here; names added
            // before the failure stay in the new set.
            Log.w(TAG, "event filter unreadable: " + filter);
        }
        // The previous set is always replaced, so a null or unreadable filter unblocks every
        // earlier blocked name.
        blockedEvents = blocked;
    }

    /**
     * The user properties that the app set, sent with its requests.
     */
    public static Map<String, Object> getUserDefinedProperties() throws JSONException {
        Map<String, Object> props = new HashMap<>();
        // A missing value falls back to an empty object and gives an empty map; stored text that
        // is not a JSON object throws JSONException to the caller.
        JSONObject json = new JSONObject(SharedPreferencesUtil.getInstance().getString("DBT_USER_PROPERTIES", "{}"));
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // Values keep their org.json types, so nested values stay JSONObject or JSONArray.
            props.put(key, json.get(key));
        }
        return props;
    }

    public static void onEvent(String eventId, String value) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("value", value);
        onNewEvent(eventId, params);
    }

    public static void onNewEvent(String eventId) {
        onNewEvent(eventId, new HashMap<String, Object>());
    }

    public static void onNewEvent(String eventId, Map<String, Object> params) {
        onNewEvent(eventId, params, null);
    }

    public static void onNewEvent(String eventId, Map<String, Object> params, int[] platforms) {
        // The static senders all check the singleton's set, so parseEventFilter on getInstance()
        // governs every event.
        if (instance.blockedEvents.contains(eventId)) {
            if (debugMode) {
                Log.d(TAG, "filtered: " + eventId);
            }
            return;
        }
        // platforms is printed only when given, and params through its toString.
        Log.i(TAG, eventId + " " + params + (platforms == null ? "" : " platforms=" + Arrays.toString(platforms)));
    }
}
