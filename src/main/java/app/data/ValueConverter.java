/*
 * Static helpers over a BidMachine DataConverter. The OrDefault methods call the one-argument
 * conversion and substitute the caller's default when it yields null. The OrNull methods pass null
 * as the converter's second argument and return its result unchanged.
 */
package app.data;

import androidx.annotation.Nullable;

import io.bidmachine.utils.data.DataConverter;

public final class ValueConverter {
    public static double toDoubleOrDefault(DataConverter converter, @Nullable Object value,  double defaultValue) {
        Double converted = converter.toDoubleOrNull(value);
        return converted != null ? converted.doubleValue() : defaultValue;
    }

    @Nullable
    public static Float toFloatOrNull(DataConverter converter, @Nullable Object value) {
        return converter.toFloatOrNull(value, null);
    }

    @Nullable
    public static String toStringOrNull(DataConverter converter, @Nullable Object value) {
        return converter.toStringOrNull(value, null);
    }

    public static int toIntegerOrDefault(DataConverter converter, @Nullable Object value,  int defaultValue) {
        Integer converted = converter.toIntegerOrNull(value);
        // Unboxing happens only after the null check, so a null conversion cannot throw
        // NullPointerException here.
        return converted != null ? converted.intValue() : defaultValue;
    }

    public static boolean toBooleanOrDefault(DataConverter converter, @Nullable Object value, boolean defaultValue) {
        Boolean converted = converter.toBooleanOrNull(value);
        return converted != null ? converted.booleanValue() : defaultValue;
    }

    public static float toFloatOrDefault(DataConverter converter, @Nullable Object value, float defaultValue) {
        Float converted = converter.toFloatOrNull(value);
        return converted != null ? converted.floatValue() : defaultValue;
    }

    @Nullable
    public static Double toDoubleOrNull(DataConverter converter, @Nullable Object value) {
        return converter.toDoubleOrNull(value, null);
    }

    @Nullable
    public static Boolean toBooleanOrNull(DataConverter converter, @Nullable Object value) {
        return converter.toBooleanOrNull(value, null);
    }

    @Nullable
    public static Integer toIntegerOrNull(DataConverter converter, @Nullable Object value){
        return converter.toIntegerOrNull(value, null);
    }


    @Nullable
    public static Object toObjectOrNull(DataConverter converter, @Nullable Object value) throws Exception {
        return converter.toOrNull(value, null);
    }
}
