/*
 * Saves and reads single values in the application's preferences file, choosing the typed accessor
 * from the runtime type of the value or the default.
 */
package com.valdabex.wdsc.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.valdabex.wdsc.base.MApplcation;

/**
 * Values in the app's preferences file ("setting", MApplcation.getSP). get returns a value of the
 * default's type.
 */
public class SPHelper {

    public static void save(Context context, String key, Object value) {
        SharedPreferences.Editor editor = MApplcation.getInstance().getSP().edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type is stored through toString, e.g. a Double 1.5 becomes the string
            // "1.5"; a null value is passed as a null string.
            editor.putString(key, value == null ? null : value.toString());
        }
        // commit writes synchronously, so the value is stored when save returns.
        editor.commit();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = MApplcation.getInstance().getSP();
        // The default's type picks the getter; a key stored with another type makes that getter
        // throw ClassCastException.
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        // For a default of any other type the key is read as a string, with the default's toString
        // as the fallback.
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }
}
