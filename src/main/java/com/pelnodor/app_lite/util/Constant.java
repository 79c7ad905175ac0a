package com.pelnodor.app_lite.util;

/*
 * @package com.pelnodor.app_lite.util
 * @Description All constant values are defined in this interface
 * */
public interface Constant {
    //Network Constants
    String BASE_URL="https://www.portal.example/android_api/";

    //Permission Request code
    int PERMISSION = 300;

    /**
     * In milliseconds.
     */
    int SPLASH_TIME_OUT = 3000; // 3 seconds

    /**
     * Held as a string because language ids are compared as strings.
     */
    String DEFAULT_LANGUAGE_ID = "1";

    //Request body parameter values
    String SUCCESS = "success";
    /**
     * These strings go into request bodies as they are, so changing one changes what the server
     * receives.
     */
    String USER_STUDENT = "user";
    String USER_ASSESSOR = "assessor";
    String USER_PRESENT = "present";
    String USER_ABSENT = "absent";

    //Request body parameter keys
    String KEY_UID = "uid";

    //Request body parameter keys
    String KEY_USER_TYPE = "user_type";
    /**
     * Field names in request bodies; they must match what the server reads.
     */
    String KEY_LOGIN_TYPE = "login_type";
    String KEY_DEVICE_ID = "device_id";
    String KEY_ASSESSOR_ID = "assessor_id";
    String KEY_DOMAIN_ID = "domain_id";
    String KEY_BATCH_ID = "batch_id";
    String KEY_PAPER_TYPE = "paper_type";
    String KEY_PAPER_TIME = "paper_time";
    String KEY_LANGUAGE_ID = "language_id";

    //Keys for Photo Result
    String KEY_FROM = "from";
    String KEY_BATCH = "batch";
    String KEY_PHOTO_TAKEN_TIME = "photo_taken_time";
    String TYPE_MARK_IN_PHOTO = "markin_photo";
    String TYPE_MARK_IN_ID = "markin_id";
    String TYPE_MARK_OUT_PHOTO = "markout_photo";
    String TYPE_MARK_OUT_ID = "markout_id";

    //Flag for the type of mark

    int MARK_IN_PHOTO = 10;
    /**
     * The four mark flags 10 to 13 must stay distinct so a receiver can tell them apart.
     */
    int MARK_IN_DOCUMENT = 11;
    int MARK_OUT_PHOTO = 12;
    int MARK_OUT_DOCUMENT = 13;

    //Shared Preference Keys
    String USER_DETAILS = "user_details";
    String USER_ID = "user_id";
    String USER_NAME = "user_name";

    //Paper Type
    String KEY_TYPE_THEORY = "theory";
    String KEY_TYPE_COMPLETE = "complete";
    String KEY_TYPE_COMPLETE_IMAGE = "complete_image";
    String KEY_TYPE_VIVA = "viva";
    /**
     * Ids sent for the paper type, separate from the KEY_TYPE_* names above.
     */
    String PAPER_TYPE_THEORY = "1";
    String PAPER_TYPE_VIVA = "2";

    //No Value
    int EMPTY = -1;
}
