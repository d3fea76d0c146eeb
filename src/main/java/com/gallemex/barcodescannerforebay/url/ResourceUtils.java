package com.gallemex.barcodescannerforebay.url;

import android.content.Context;

import com.gallemex.barcodescannerforebay.data.CountryPreferences;

public final class ResourceUtils {

    /**
     * Exact, case-sensitive match of constant names against the country code. An empty array gives
     * false.
     */
    public static <E extends Enum<E>> boolean containsName(E[] enums, CountryPreferences country) {
        for (Enum<?> item : enums) {
            if (item.name().equals(country.getCountryCode())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Get string by name. Similar to R.string.{resourceName}.
     *
     * @param context
     * @param resourceName
     * @return the string, or <code>null</code> if it cannot be resolved
     */
    public static String getStringByName(Context context, String resourceName) {
        try {
            // getIdentifier returns 0 for an unknown name. getString(0) then throws, which is
            // caught here and turns into null.
            int resource = context.getResources()
                    .getIdentifier(resourceName, "string", context.getPackageName());
            return context.getResources().getString(resource);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
