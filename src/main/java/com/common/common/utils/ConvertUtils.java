package com.common.common.utils;

public class ConvertUtils {

    /**
     * The object's text, or null for null.
     */
    public static String ObjectToString(Object value) {
        return value == null ? null : String.valueOf(value);
    }

    /**
     * The object's text, or the default for null.
     */
    public static String ObjectToStringDef(Object value, String defaultValue) {
        return value == null ? defaultValue : String.valueOf(value);
    }

    /**
     * The object as an int (a number, or text holding one), else the default.
     */
    public static int ObjectToIntDef(Object value, int defaultValue) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
