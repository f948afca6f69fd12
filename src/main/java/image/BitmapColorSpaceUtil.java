/*
 * Sets the preferred color space on bitmap decode options; callers must be on Android 8.0 or
 * later, where that field exists.
 */
package image;

import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;
import android.os.Build;

import androidx.annotation.RequiresApi;

public final class BitmapColorSpaceUtil {
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void applyColorSpace(BitmapFactory.Options options, ColorSpace targetColor) {
        options.inPreferredColorSpace = targetColor;
    }
}
