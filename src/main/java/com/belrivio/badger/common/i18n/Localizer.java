/*
 * Keeps the current language and locale as static state, loads the language list once when the
 * class loads, and answers translation requests through a single instance that is rebuilt on each
 * language change. setLanguage must run before translate, translatePlural or
 * Language.getDisplayName, because those call into that instance. Each lookup fetches the bundle
 * for a namespace, loading it lazily from the i18n_ext or i18n folder and caching it, then formats
 * the key's pattern with MessageFormat under the current locale. A null namespace or key, or a
 * missing pattern, comes back as a marker string that starts with an exclamation mark.
 */
package com.belrivio.badger.common.i18n;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.I18NBundle;
import com.belrivio.badger.common.serialization.BadgerUtils;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.MissingResourceException;

public class Localizer {
    /**
     * Optional lookup for bundle files; when it is null, resolveFile falls back to Gdx local
     * files.
     */
    private static FileHandleResolver resolver;
    /**
     * These are bundle caches keyed by namespace. The "pre" namespace goes into preBundles and
     * every other namespace into extBundles. They are dropped whenever setLanguage builds a new
     * instance.
     */
    private HashMap<String, I18NBundle> preBundles = new HashMap<>();
    private HashMap<String, I18NBundle> extBundles = new HashMap<>();
    private static Language[] languages;
    /**
     * Set in the constructor when the current locale's language is English; only translatePlural
     * reads it.
     */
    private boolean englishMode;

    private static Localizer instance;
    private static Language currentLanguage;
    private static Locale currentLocale;
    /**
     * Captured once at class load, before setLanguage replaces the default locale, so it keeps the
     * system's own locale afterwards.
     */
    private static Locale systemLocale = Locale.getDefault();

    static {
        loadLanguages();
        // Turns off I18NBundle's exception for missing keys, so looking up an unknown key does not
        // throw.
        I18NBundle.setExceptionOnMissingKey(false);
    }

    public static Language[] getLanguages() {
        return languages;
    }

    /**
     * A null argument picks the language that matches the system locale. A language whose code is
     * not in the list falls back to the first entry.
     */
    public static void setLanguage(Language language) {
        // Passing the same language object again does nothing, so the cached bundles are kept.
        if (currentLanguage != language || currentLanguage == null) {
            if (language == null) {
                Language match = null;
                // Takes the first entry with the system's language code but keeps scanning for one
                // whose country also matches. For example, a system locale of en_GB with a list of
                // en_US and en_GB picks en_GB; with only en_US listed, it picks en_US.
                for (Language lang: languages) {
                    if (lang.getCode().equals(systemLocale.getLanguage())) {
                        match = lang;
                        if (lang.getCountry().equals(systemLocale.getCountry())) break;
                    }
                }
                if (match == null) match = languages[0];
                language = match;
            } else {
                boolean known = false;
                for (Language lang: languages) {
                    if (lang.getCode().equals(language.getCode())) {
                        known = true;
                        break;
                    }
                }
                if (!known) language = languages[0]; //unknown language code
            }

            currentLanguage = language;
            // The locale pairs the chosen language code with the system's country, not with the
            // entry's own country.
            currentLocale = new Locale(currentLanguage.getCode(), systemLocale.getCountry());
            Locale.setDefault(currentLocale);

            // A fresh instance starts with empty caches, so bundles reload for the new locale.
            instance = new Localizer();
        }
    }

    public static Language getLanguage() {
        return currentLanguage;
    }

    /**
     * Prefers a languages.json in the local i18n_ext folder over the bundled i18n one. Without a
     * Gdx backend, it reads i18n/languages.json straight from a file path.
     */
    public static void loadLanguages() {
        if (Gdx.files == null) { // no Gdx backend: read straight from the file system
            languages = BadgerUtils.readJsonHandle(Language[].class, new FileHandle("i18n/languages.json"));
        } else if (Gdx.files.local("i18n_ext/languages.json").exists()) {
            languages = BadgerUtils.readJsonHandle(Language[].class, Gdx.files.local("i18n_ext/languages.json"));
        } else {
            languages = BadgerUtils.readJson(Language[].class, "i18n/languages.json");
        }
    }

    public static String format2(String pattern, Object... args) {
        return new MessageFormat(pattern, currentLocale).format(args);
    }

    public static String formatWithLocale(Locale loc, String pattern, Object... args) {
        return new MessageFormat(pattern, loc).format(args);
    }

    public static String translate(String ns, String key, Object... args) {
        return instance.lookup(ns, key, args);
    }

    /**
     * In English mode with amount above 1, the translated text gets simple suffix rules: "class"
     * becomes "classes", "city" becomes "cities" and "item" becomes "items". Any amount of 1 or
     * less returns the text unchanged.
     */
    public static String translatePlural(String ns, String key, int amount, Object... args) {
        String key2 = instance.lookup(ns, key, args);
        if (instance.englishMode && amount > 1) {
            if (key2.endsWith("s")) {
                key2 += "es";
            } else if (key2.endsWith("y")) {
                key2 = key2.substring(0, key2.length() - 1) + "ies";
            } else {
                key2 += "s";
            }
        }
        return key2;
    }

    public static Locale getLocale() {
        return currentLocale;
    }

    public static void setResolver(FileHandleResolver resolver) {
        Localizer.resolver = resolver;
    }

    private Localizer() {
        preBundles.clear();
        extBundles.clear();
        englishMode = Locale.ENGLISH.getLanguage().equals(currentLocale.getLanguage());
    }

    private String lookup(String ns, String key, Object... args) {
        return translateWith(currentLocale, ns, key, args);
    }

    /**
     * Arguments fill the pattern's placeholders; for example, the pattern "Level {0}" with 3 gives
     * "Level 3".
     */
    private String translateWith(Locale locale, String ns, String key, Object... args) {
        String rs;

        if (ns == null || key == null) {
            rs = "!(null key)";
        } else {
            I18NBundle bundle = getBundle(ns);
            if (bundle == null) {
                rs = "!INVALID NAME SPACE: " + ns;
            } else {
                String pattern = bundle.get(key);
                if (pattern == null) {
                    rs = "!INVALID KEY: " + key + " in " + ns;
                } else {
                    rs = new MessageFormat(pattern, locale).format(args);
                }
            }
        }

        return rs;
    }

    /**
     * Loads a namespace's bundle on its first request and keeps it in this instance's cache.
     */
    private I18NBundle getBundle(String ns) {
        boolean isPre = ns.equals("pre");
        HashMap<String, I18NBundle> map = isPre ? preBundles : extBundles;
        String path = isPre ? ("i18n/" + ns) : ("i18n_ext/" + ns);
        I18NBundle bundle = map.get(ns);

        if (bundle == null) {
            if (Gdx.files == null) { // no Gdx backend: read straight from the file system
                bundle = I18NBundle.createBundle(new FileHandle(path), currentLocale);
            } else if (isPre) {
                // For "pre", the copy in i18n_ext is tried first, and the internal i18n bundle is
                // used when that copy is missing.
                try {
                    bundle = I18NBundle.createBundle(resolveFile("i18n_ext/" + ns), currentLocale);
                } catch (MissingResourceException e) {
                    bundle = I18NBundle.createBundle(Gdx.files.internal(path), currentLocale);
                }
            } else {
                // Every other namespace is read only from i18n_ext, through resolveFile.
                bundle = I18NBundle.createBundle(resolveFile(path), currentLocale);
            }
            map.put(ns, bundle);
        }

        return bundle;
    }

    private FileHandle resolveFile(String path) {
        return (resolver != null) ? resolver.resolve(path) : Gdx.files.local(path);
    }

}
