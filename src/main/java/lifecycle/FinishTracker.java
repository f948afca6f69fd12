/*
 * Keeps one process-wide flag that inFinish sets and logs when finishing begins; no code shown
 * here clears it.
 */
package lifecycle;

import android.util.Log;

/**
 * Remembers that the app has begun to finish.
 */
public class FinishTracker {
    private static final FinishTracker instance = new FinishTracker();
    private boolean finishing = false;

    public static FinishTracker instance() {
        return instance;
    }

    public void inFinish() {
        finishing = true;
        Log.d("COM-FinishTracker", "app finishing");
    }
}
