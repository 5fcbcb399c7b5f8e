/*
 * Stores and applies the app's language choice. setLocale maps the saved type to a Locale and sets
 * it as the JVM default and on the resources of both the given context and the application.
 * isSameLanguage compares the saved choice with the language a context currently shows.
 */
package com.valdabex.wdsc.common.uitls;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.valdabex.wdsc.base.MApplcation;
import com.valdabex.wdsc.config.SPHelper;
import com.valdabex.wdsc.main.MainActivity;

import java.util.Locale;

/**
 * The app's language. Types: 0 = the system's, 1 = English, 2 = Chinese. The chosen type is saved
 * with SPHelper under "language" (default 2); "languageRecord" is 0 until a language was chosen.
 */
public class LanguageUtils {
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_RECORD = "languageRecord";

    public static Locale getLocaleByType(int type) {
        switch (type) {
            case 1:
                return Locale.ENGLISH;
            case 2:
                return Locale.SIMPLIFIED_CHINESE;
            default:
                // Type 0, and any value other than 1 or 2, falls back to the system's locale.
                return Resources.getSystem().getConfiguration().locale;
        }
    }

    public static int getLanguagerecord(Context context) {
        // The cast holds because the Integer default makes SPHelper read the value with getInt.
        return (int) SPHelper.get(context, KEY_RECORD, 0);
    }

    public static void setLanguagerecord(Context context, int record) {
        SPHelper.save(context, KEY_RECORD, record);
    }

    public static int getLanguageType(Context context) {
        return (int) SPHelper.get(context, KEY_LANGUAGE, 2);
    }

    /**
     * Applies the saved language.
     */
    public static void setLocale(Context context) {
        setLocale(context, getLanguageType(context));
    }

    public static void setLocale(Context context, int type) {
        Locale locale = getLocaleByType(type);
        // Also sets the JVM default, so locale-dependent formatting follows the choice.
        Locale.setDefault(locale);
        apply(context.getResources(), locale);
        // The application's resources are updated too, so strings loaded through the application
        // context also change language.
        apply(MApplcation.getInstance().getResources(), locale);
    }

    private static void apply(Resources resources, Locale locale) {
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    public static boolean isSameLanguage(Context context) {
        Locale current = context.getResources().getConfiguration().locale;
        // Only language codes are compared, so a saved Chinese choice also matches a zh_TW
        // configuration.
        return getLocaleByType(getLanguageType(context)).getLanguage().equals(current.getLanguage());
    }

    /**
     * Restarts the app on MainActivity, so every screen is built again in the language set.
     */
    public static void toRestartMainActvity(Context context) {
        MainActivity.getInstance(context);
    }
}
