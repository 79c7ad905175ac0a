/*
 * Looks up interface text for the selected language from the language lists that StorageHelper
 * holds. initLanguage picks the list entry whose id matches and keeps its text map in the single
 * shared instance. getAppText then reads keys from that map, so initLanguage has to run first or
 * every lookup returns an empty string.
 */
package com.pelnodor.app_lite.util;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.StringDef;

import com.pelnodor.app_lite.api.login.AppLanguageResponse;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.Map;

public class AppLanguageHelper {
    private static AppLanguageHelper _instance;

    /**
     * Text map of the selected language. It stays null until initLanguage finds a matching id, and
     * it keeps the previous language when a later id matches nothing.
     */
    private Map<String, String> mCurrentLangMap;

    private AppLanguageHelper() {
        // singleton, use getInstance()
    }

    public static AppLanguageHelper getInstance() {
        if (_instance == null)
            _instance = new AppLanguageHelper();

        return _instance;
    }

    public void initLanguage(@Nullable String languageId) {
        // A null or empty id leaves any language already chosen in place.
        if (TextUtils.isEmpty(languageId))
            return;

        List<AppLanguageResponse> languages = StorageHelper.getInstance().getAppLanguages();

        for (AppLanguageResponse language : languages ) {
            // Ids are compared ignoring case, and the first matching entry wins.
            if (languageId.equalsIgnoreCase(language.getLanguageId())) {
                mCurrentLangMap = language.getTexts();
                break;
            }
        }
    }

    public String getAppText(@AppLanguage String key) {
        // Returns "" when no language is loaded or the key is null, but returns null when the
        // loaded map lacks the key.
        return (mCurrentLangMap != null && key != null) ?
                mCurrentLangMap.get(key) : "";
    }

    //Keys for the Languages
    //New Labels
    public static final String KEY_LOGIN = "login";
    public static final String KEY_LOGOUT = "logout";
    public static final String KEY_NOT_NOW = "not_now";
    public static final String KEY_NEXT = "next";
    public static final String KEY_SUBMIT = "submit";
    public static final String KEY_CLEAR = "clear";
    public static final String KEY_START_THEORY = "start_theory";

    //Icons
    public static final String KEY_INSTRUCTION = "instruction";
    public static final String KEY_INSTRUCTION_TEXT = "text_instruction";

    /**
     * Lint limits getAppText arguments to these constants; with source retention the annotation is
     * gone at runtime.
     */
    @StringDef(value = {KEY_LOGIN, KEY_LOGOUT, KEY_NOT_NOW, KEY_NEXT, KEY_SUBMIT, KEY_CLEAR, KEY_START_THEORY,
            KEY_INSTRUCTION, KEY_INSTRUCTION_TEXT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface AppLanguage {}
}
