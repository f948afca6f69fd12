/*
 * Robolectric tests of SystemGestureHelper.handleSystemGestures that read the result back from the
 * view's gesture exclusion rects: a live activity gets exactly one rect, and a finishing activity
 * leaves the view unchanged.
 */
package app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SystemGestureHelperTest {

    private static List<Rect> handle(Activity activity, boolean excludeBottom, View view) {
        SystemGestureHelper.handleSystemGestures(activity, view, excludeBottom);
        return view.getSystemGestureExclusionRects();
    }

    @Test
    public void excludesAllButTheBottomOfALiveActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        List<Rect> rects = handle(activity, true, new View(activity));
        assertEquals(1, rects.size());
        // With excludeBottom the rect covers the full width and stops 16 dp above the bottom; for
        // example, density 1.0 and height 800 would give a bottom of 784.
        assertEquals(new Rect(0, 0, metrics.widthPixels,
                metrics.heightPixels - (int) (metrics.density * 16f)), rects.get(0));

        rects = handle(activity, false, new View(activity));
        // Without excludeBottom a single empty Rect is set, which excludes no area.
        assertEquals(Collections.singletonList(new Rect()), rects);
    }

    @Test
    public void finishingActivityLeavesTheViewAsItWas() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View view = new View(activity);
        // Finishing first makes the helper leave the view alone, so no rects are set.
        activity.finish();
        assertTrue(handle(activity, true, view).isEmpty());
    }
}
