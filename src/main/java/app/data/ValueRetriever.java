/*
 * Static helpers over a BidMachine DataRetriever that look values up by key. The primitive getters
 * pass zero or false as the fallback and the OrNull getters pass null. getAndApplyOrDefault
 * fetches an object and transforms it with a Function.
 */
package app.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.bidmachine.Function;
import io.bidmachine.utils.data.DataRetriever;

public final class ValueRetriever {
    public static double getDouble(DataRetriever retriever, @NonNull Object key) {
        // A fallback of 0.0 cannot be told apart from a stored 0.0; use getDoubleOrNull when
        // absence matters.
        return retriever.getDouble(key, 0.0);
    }

    @Nullable
    public static Float getFloatOrNull(DataRetriever retriever, @NonNull Object key) {
        return retriever.getFloatOrNull(key, null);
    }

    @Nullable
    public static Object getAnyOrNull(DataRetriever retriever, @NonNull Object key) throws Exception {
        // This is the only getter here that declares throws Exception; getAndApply below uses
        // getOrNullSafely instead and declares none.
        return retriever.getOrNull(key, null);
    }

    @Nullable
    public static Object getAndApply(DataRetriever retriever, @NonNull Object key, @NonNull Function function) {
        return retriever.getOrNullSafely(key, null, function);
    }

    public static int getInteger(DataRetriever retriever, @NonNull Object key) {
        return retriever.getInteger(key, 0);
    }

    public static boolean getBoolean(DataRetriever retriever, @NonNull Object key) {
        return retriever.getBoolean(key, false);
    }

    public static float getFloat(DataRetriever retriever, @NonNull Object key) {
        return retriever.getFloat(key, 0.0f);
    }

    @Nullable
    public static Double getDoubleOrNull(DataRetriever retriever, @NonNull Object key) {
        return retriever.getDoubleOrNull(key, null);
    }

    @Nullable
    public static String getStringOrNull(DataRetriever retriever, @NonNull Object key) {
        return retriever.getStringOrNull(key, null);
    }

    @Nullable
    public static Boolean getBooleanOrNull(DataRetriever retriever, @NonNull Object key) {
        return retriever.getBooleanOrNull(key, null);
    }

    @Nullable
    public static Integer getIntegerOrNull(DataRetriever retriever, @NonNull Object key) {
        return retriever.getIntegerOrNull(key, null);
    }

    @Nullable
    public static Object getObjectOrNull(DataRetriever retriever, @NonNull Object key) {
        return retriever.getObjectOrNull(key, null);
    }

    @Nullable
    public static Object getAndApplyOrDefault(DataRetriever retriever, @NonNull Object key,  @Nullable Object defaultValue, @NonNull Function function) {
        try {
            // A missing key or stored null returns null, not defaultValue; defaultValue is
            // returned only when the lookup or function.apply throws. For example, with default
            // "x", a missing key gives null, while a function that throws gives "x".
            Object retrieved = retriever.getObjectOrNull(key, null);
            if (retrieved != null) {
                return function.apply(retrieved);
            } else {
                return null;
            }
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
