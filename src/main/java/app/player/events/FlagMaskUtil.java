/*
 * Bit-mask helpers on int flags. The mask methods keep only bits 0x18, 0x20 or 0x7, and
 * combineFlags ORs three parts together. For example, 0x3F yields 0x18, 0x20 and 0x7 respectively.
 */
package app.player.events;

import android.annotation.SuppressLint;

public final class FlagMaskUtil {
    @SuppressLint("WrongConstant")
    public static int maskCategory(int flags) {
        return flags & 0x18;
    }

    /**
     * ORing with two zeros returns flags unchanged.
     */
    public static int normalizeFlags(int flags) {
        return combineFlags(flags, 0, 0);
    }

    @SuppressLint("WrongConstant")
    public static int maskOrientation(int flags) {
        return flags & 0x20;
    }

    @SuppressLint("WrongConstant")
    public static int maskLowBits(int flags) {
        return flags & 7;
    }

    @SuppressLint("WrongConstant")
    public static int combineFlags(int role, int tagBit, int orientation) {
        return role | tagBit | orientation;
    }
}
