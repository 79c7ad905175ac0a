package com.pelnodor.app_lite.common;

/**
 * Keys the stored question, feedback and language lists are read under. StorageHelper switches
 * them between the assessor and the user import; they start on the assessor keys.
 */
public class DataKey {
    public static String KEY_QUESTIONS = "question_list";
    public static String KEY_FEEDBACK = "feedback_list";
    public static String KEY_LANG_RECORD = "language_list";
}
