/*
 * Maps between the app's language codes from LanguageType and Java locales, and applies a chosen
 * language to a context's resources. Below Android N, changeAppLanguage changes the existing
 * resources' configuration in place. From N on, attachBaseContext returns a new context built from
 * a changed configuration. Each method does nothing on the other side of that version split. A
 * null or empty language leaves everything unchanged.
 */
package com.garsatix.on.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import com.garsatix.on.bean.LanguageType;

import java.util.Locale;

public class LanguageUtils {

    public static void changeAppLanguage(Context context, String language) {
        if (TextUtils.isEmpty(language)) {
            return;
        }
        // From Android N on, this method does nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            Resources resources = context.getResources();
            Configuration configuration = resources.getConfiguration();
            configuration.setLocale(getLocaleByLanguage(language));
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }

    /**
     * 在attachBaseContext中使用
     */
    public static Context attachBaseContext(Context context, String language) {
        if (TextUtils.isEmpty(language)) {
            return context;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Context newContext = context;
            Resources resources = newContext.getResources();
            Locale locale = getLocaleByLanguage(language);
            Configuration configuration = resources.getConfiguration();
            configuration.setLocale(locale);
            configuration.setLocales(new LocaleList(locale));
            // createConfigurationContext returns a new context whose resources use this
            // configuration. The caller must use the returned context, because the one passed in
            // is not replaced.
            newContext = context.createConfigurationContext(configuration);
            return newContext;
        }
        return context;
    }

    public static String getLanguageByLocale(Context context) {
        Configuration cfg = context.getResources().getConfiguration();
        // Reads the primary locale through the older locale field and compares language and
        // country without regard to case. For example, zh-TW matches none of ja, de or pl and
        // returns HK, as zh-HK and zh-MO also do.
        Locale locale = cfg.locale;
        String language = locale.getLanguage();
        String country = locale.getCountry();
        // Japanese matches on language ja or country jp. German and Polish match on either code
        // alone, so language en with country DE gives DE.
        if ("ja".equalsIgnoreCase(language) || "jp".equalsIgnoreCase(country)) {
            return LanguageType.JP.getLanguage();
        } else if ("de".equalsIgnoreCase(language) || "de".equalsIgnoreCase(country)) {
            return LanguageType.DE.getLanguage();
        } else if ("pl".equalsIgnoreCase(language) || "pl".equalsIgnoreCase(country)) {
            return LanguageType.PL.getLanguage();
        } else if ("zh".equalsIgnoreCase(language) && "hk".equalsIgnoreCase(country)) {
            return LanguageType.HK.getLanguage();
        } else if ("zh".equalsIgnoreCase(language) && "tw".equalsIgnoreCase(country)) {
            return LanguageType.HK.getLanguage();
        } else if ("zh".equalsIgnoreCase(language) && "mo".equalsIgnoreCase(country)) {
            return LanguageType.HK.getLanguage();
        } else if ("zh".equalsIgnoreCase(language) && "cn".equalsIgnoreCase(country)) {
            return LanguageType.CN.getLanguage();
        } else {
            return LanguageType.EN.getLanguage();
        }
    }

    /**
     * Reverse mapping from a code to a locale, where unknown codes give Locale.ENGLISH. language
     * must not be null, since equals is called on it. changeAppLanguage and attachBaseContext
     * screen out null or empty input before calling here.
     */
    public static Locale getLocaleByLanguage(String language) {
        Locale locale;
        if (language.equals(LanguageType.CN.getLanguage())) {
            locale = Locale.SIMPLIFIED_CHINESE;
        } else if (language.equals(LanguageType.HK.getLanguage())) {
            locale = Locale.TRADITIONAL_CHINESE;
        } else if (language.equals(LanguageType.DE.getLanguage())) {
            locale = Locale.GERMANY;
        } else if (language.equals(LanguageType.JP.getLanguage())) {
            locale = Locale.JAPANESE;
        } else if (language.equals(LanguageType.PL.getLanguage())) {
            locale = new Locale("pl", "pl", "pl");
        } else {
            locale = Locale.ENGLISH;
        }
        return locale;
    }

}
