package raltanor.momen.managetasks.setting;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;

import java.util.Locale;

/**
 * Wraps a context whose resources use the given locale (the usual locale-wrapper idiom).
 */
public class ContextWrapper extends android.content.ContextWrapper {

    public ContextWrapper(Context base) {
        super(base);
    }

    public static ContextWrapper wrap(Context context, Locale newLocale) {
        Resources res = context.getResources();
        // A copy, so the configuration of the wrapped context itself is left unchanged.
        Configuration configuration = new Configuration(res.getConfiguration());
        // setLocale and createConfigurationContext exist from API 17. The new context carries the
        // copied configuration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(newLocale);
            context = context.createConfigurationContext(configuration);
        } else {
            // Before API 17 the locale is written into the given context's own Resources, so that
            // context changes too, not only the wrapper.
            configuration.locale = newLocale;
            res.updateConfiguration(configuration, res.getDisplayMetrics());
        }
        return new ContextWrapper(context);
    }

    /**
     * For each activity's attachBaseContext: the context in the language SettingsActivity saved
     * under "language" ("en" or "ar"), or the context as it is until a language is chosen.
     */
    public static Context wrap(Context context) {
        String language = PreferenceManager.getDefaultSharedPreferences(context).getString("language", "");
        // An empty value, the default, leaves the system locale in use.
        return language.isEmpty() ? context : wrap(context, new Locale(language));
    }
}
