/*
 * Turns nullable wrapper values into primitive or non-null defaults, so callers can skip null
 * checks.
 */
package peltevex.watcher.sdk.domain.utils;

import android.text.TextUtils;

import androidx.annotation.Nullable;

public class NonNullUtils {

    public static int intValue(@Nullable Integer number) {
        return number == null ? 0 : number;
    }

    public static long longValue(@Nullable Long number) {
        return number == null ? 0L : number;
    }

    public static boolean booleanValue(@Nullable Boolean bool) {
        return bool != null && bool;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so either one returns the empty literal.
     */
    public static String stringValue(@Nullable String str) {
        return TextUtils.isEmpty(str) ? "" : str;
    }
}
