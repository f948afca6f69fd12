/*
 * Sets a view's system gesture exclusion area on Android 10 and later, where that API exists. With
 * excludeActivityBottom true it excludes everything above a bottom strip of the screen; otherwise
 * it sets a single empty rect, which excludes nothing.
 */
package app.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;

import java.util.ArrayList;

/**
 * SystemGestureHelper
 * Handle system gestures
 *
 */
public class SystemGestureHelper {

    public static void handleSystemGestures(Activity activity, View view, boolean excludeActivityBottom) {
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            // Skips views of a finishing or destroyed activity; on older releases the method does
            // nothing.
            if (view == null || activity == null || activity.isDestroyed() || activity.isFinishing()) {
                return;
            }
            final int size = 2;
            ArrayList<Rect> rectList = new ArrayList<>(size);
            if (excludeActivityBottom) {
                DisplayMetrics metrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                // Exclusion rect covers the whole screen except the bottom 16dp
                final float excludeSize = 16f;
                // Example: a 1080x2340 screen at density 3 gives a 48px strip, so the rect is (0,
                // 0, 1080, 2292) and the bottom 48px keeps system gestures.
                rectList.add(new Rect(0, 0, metrics.widthPixels, metrics.heightPixels - (int) (metrics.density * excludeSize)));
            } else {
                rectList.add(new Rect());
            }
            // Replaces any rects set earlier on this view.
            view.setSystemGestureExclusionRects(rectList);
        }
    }

}
