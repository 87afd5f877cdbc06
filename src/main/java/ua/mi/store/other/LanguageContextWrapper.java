package ua.mi.store.other;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import java.util.Locale;

/**
 * Switches the app language. "ua" selects the values-ua resources; "" selects the default
 * (Russian) resources. Besides the returned context, the choice is applied to the default locale
 * and to the application context's resources, because many screens, adapters and requests read
 * R.string.language_for_api_request through the application context or their own context.
 */
public class LanguageContextWrapper extends ContextWrapper {

    public LanguageContextWrapper(Context base) {
        super(base);
    }

    public static ContextWrapper wrap(Context base, String language) {
        // The default resources are Russian; there is no values-ru folder, so "ru" falls back to them.
        Locale locale = (language != null && language.length() > 0) ? new Locale(language) : new Locale("ru");
        Locale.setDefault(locale);

        Context context = base;
        Resources res = base.getResources();
        Configuration config = new Configuration(res.getConfiguration());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(locale);
            context = base.createConfigurationContext(config);
        } else {
            config.locale = locale;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }

        Context appContext = base.getApplicationContext();
        if (appContext != null) {
            Resources appRes = appContext.getResources();
            Configuration appConfig = new Configuration(appRes.getConfiguration());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                appConfig.setLocale(locale);
            } else {
                appConfig.locale = locale;
            }
            appRes.updateConfiguration(appConfig, appRes.getDisplayMetrics());
        }

        return new LanguageContextWrapper(context);
    }
}
