/*
 * Fixes the bit layout FlagMaskUtil works on: three low bits, two category bits (0x18) and one
 * orientation bit (0x20).
 */
package app.player.events;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FlagMaskUtilTest {

    @Test
    public void masksKeepExactlyTheirBits() {
        assertEquals(0x07, FlagMaskUtil.maskLowBits(0xFF));
        assertEquals(0x18, FlagMaskUtil.maskCategory(0xFF));
        assertEquals(0x20, FlagMaskUtil.maskOrientation(0xFF));
        assertEquals(0, FlagMaskUtil.maskCategory(0x27));
        assertEquals(0x2B, FlagMaskUtil.normalizeFlags(0x2B));
    }

    @Test
    public void combineFlagsJoinsThreeValues() {
        // 0x05, 0x18 and 0x20 share no bits, so together they give 0x3D.
        assertEquals(0x3D, FlagMaskUtil.combineFlags(0x05, 0x18, 0x20));
    }
}
