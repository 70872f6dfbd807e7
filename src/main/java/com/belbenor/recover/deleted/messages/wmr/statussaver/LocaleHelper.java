/*
 * Stores a language code in its own preferences file and, when a context is attached, returns a
 * context whose resources use that language.
 */
package com.belbenor.recover.deleted.messages.wmr.statussaver;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Applies the language saved by setLocale. Without a saved language the base context (the
 * device's language) is kept.
 */
public class LocaleHelper {
    private static final String PREFS = "LocaleHelper";
    private static final String LANGUAGE = "language";

    public static Context onAttach(Context context) {
        String language = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(LANGUAGE, null);
        if (language == null) {
            return context;
        }
        // Copies the current configuration so the original context's resources stay unchanged.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        // For example, a stored "fr" yields French resources wherever the app provides them.
        configuration.setLocale(new Locale(language));
        return context.createConfigurationContext(configuration);
    }

    public static void setLocale(Context context, String language) {
        // Only stores the code; it takes effect for contexts attached afterwards, such as the next
        // activity started.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(LANGUAGE, language).apply();
    }
}
