/*
 * Checks that BitmapColorSpaceUtil.applyColorSpace stores the given ColorSpace, the same instance,
 * as the options' preferred color space.
 */
package image;

import static org.junit.Assert.assertSame;

import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BitmapColorSpaceUtilTest {

    @Test
    public void setsThePreferredColorSpaceOnTheOptions() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        ColorSpace p3 = ColorSpace.get(ColorSpace.Named.DISPLAY_P3);
        BitmapColorSpaceUtil.applyColorSpace(options, p3);
        assertSame(p3, options.inPreferredColorSpace);
    }
}
