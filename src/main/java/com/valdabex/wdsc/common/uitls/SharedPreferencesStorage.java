/*
 * Backs Hawk's key-value storage with a SharedPreferences file, keeping every value as a string
 * and committing each change synchronously.
 */
package com.valdabex.wdsc.common.uitls;

import android.content.SharedPreferences;

import com.orhanobut.hawk.Storage;

/**
 * Hawk's storage over the given preferences file. Hawk hands in its values already encoded as
 * strings.
 */
public class SharedPreferencesStorage implements Storage {
    private final SharedPreferences preferences;

    public SharedPreferencesStorage(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public <T> boolean put(String key, T value) {
        // commit writes before returning and reports whether it succeeded; a null value is stored
        // as the text "null".
        return preferences.edit().putString(key, String.valueOf(value)).commit();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T get(String key) {
        // A missing key gives null; the unchecked cast fails at the caller if T is not String.
        return (T) preferences.getString(key, null);
    }

    @Override
    public boolean delete(String key) {
        return preferences.edit().remove(key).commit();
    }

    @Override
    public boolean deleteAll() {
        return preferences.edit().clear().commit();
    }

    @Override
    public long count() {
        // Counts every key in the file, not only the ones Hawk wrote.
        return preferences.getAll().size();
    }

    @Override
    public boolean contains(String key) {
        return preferences.contains(key);
    }
}
