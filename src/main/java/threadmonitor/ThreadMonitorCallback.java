/*
 * Lets a thread monitor pass out log lines and maps of data to upload.
 */
package threadmonitor;

import java.util.HashMap;

public interface ThreadMonitorCallback {
    void printLog(String TAG, String msg);

    void upload(HashMap<String, Object> map);
}
