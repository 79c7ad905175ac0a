/*
 * Keeps the app's local SQLite store of seventeen text-only tables behind one lazily created
 * helper, and maps model objects into rows and back. The add methods turn models into
 * ContentValues and insert them, or, for user location, mark-in/out location, assessments, users
 * and test times, first look the row up and then update or insert it. The read methods query by
 * user id, uid or batch id and rebuild model objects, lists or maps for export. No table declares
 * a key, so any uniqueness comes only from those look-up-then-write pairs. Several readers take
 * columns by position, so the column order in onCreate is part of the contract.
 */
package com.pelnodor.app_lite.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelnodor.app_lite.IbexApp;
import com.pelnodor.app_lite.model.BatchDetailResponse;
import com.pelnodor.app_lite.model.ImageAnswer;
import com.pelnodor.app_lite.model.LanguageResponse;
import com.pelnodor.app_lite.model.MarkInOut;
import com.pelnodor.app_lite.model.TheoryAnswer;
import com.pelnodor.app_lite.model.UserDetailResponse;
import com.pelnodor.app_lite.model.UserLocation;
import com.pelnodor.app_lite.model.VivaAnswer;
import com.pelnodor.app_lite.model.VivaConsumeTime;
import com.pelnodor.app_lite.model.export.UserArray;
import com.pelnodor.app_lite.model.export.UserFeedbackAns;
import com.pelnodor.app_lite.model.export.UserImage;
import com.pelnodor.app_lite.model.export.UserLog;
import com.pelnodor.app_lite.model.export.VivaImage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * Most write methods open the writable database and close it when done; a later call to
 * getWritableDatabase or getReadableDatabase on the same helper opens a fresh connection.
 */
public class DbHelper extends SQLiteOpenHelper {

    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 2;

    // Database Name
    private static final String DATABASE_NAME = "IBEX_V2";
    /**
     * Name of the copy that createBackupFile writes into the app's private files directory; a
     * later backup overwrites it.
     */
    private static final String BACKUP_DATABASE_NAME = "BACKUP_MSAG";


    // Table names
    private static final String TABLE_BATCH = "batch";
    private static final String TABLE_USER = "user";
    private static final String TABLE_LANGUAGE = "language";
    private static final String TABLE_FEEDBACK = "feedback";
    private static final String TABLE_QUESTION = "question";
    private static final String TABLE_THEORY_ANSWER = "theory_answer";
    private static final String TABLE_VIVA_ANS = "viva_ans";
    private static final String TABLE_VIVA_CONSUMED_TIME = "viva_consumed_time";
    private static final String TABLE_IMAGE_ANSWER = "answer_image";
    /**
     * One row per uid, kept that way by addUserLocation's check before it inserts.
     */
    private static final String TABLE_USER_LOCATION = "user_location";
    /**
     * One row per batch id, kept that way by addMarkInOutLocation, whatever the type value.
     */
    private static final String TABLE_MARK_IN_OUT_LOCATION = "mark_in_out_location";
    private static final String TABLE_FEEDBACK_ANSWER = "feedback_answer";
    /**
     * Rows are treated as unique per userid and type pair by addAssessment and isExistAssessment.
     */
    private static final String TABLE_ASSESSMENTS = "assessments";
    private static final String TABLE_USER_IMAGE = "user_image";
    private static final String TABLE_VIVA_IMAGE = "viva_image";
    private static final String TABLE_LOG = "user_log";
    /**
     * Rows are treated as unique per uid and paper set id pair by addUserArray and getUserArray.
     */
    private static final String TABLE_TEST_TIME = "test_time";

    // User Table Column names
    private static final String KEY_USER_TYPE = "user_type";
    private static final String KEY_USER_ID = "userid";
    private static final String KEY_U_PASSWORD = "u_password";
    private static final String KEY_UID = "uid";
    private static final String KEY_NAME = "name";
    private static final String KEY_FATHER_NAME = "fathername";
    private static final String KEY_MOBILE_NO = "mobile_no";
    private static final String KEY_JOB_ROLL_ID = "jobroll_id";
    private static final String KEY_THEORY_PAPER_SET_ID = "theory_paper_set_id";
    private static final String KEY_VIVA_PAPER_SET_ID = "viva_paper_set_id";
    private static final String KEY_BATCH_ID = "batch_id";
    private static final String KEY_CLIENT_ID = "client_id";
    private static final String KEY_ALT_LANGUAGE = "alt_language";
    private static final String KEY_ADDRESS = "address";

    // Batch Table Column names
    private static final String KEY_ASSESSOR_NAME = "assessor_name";
    private static final String KEY_BATCH_NAME = "batch_name";
    private static final String KEY_ASSESSMENT_DATE = "assessment_date";
    private static final String KEY_ASSESSMENT_TIME = "assessment_total_time";
    private static final String KEY_PHOTO_TAKEN_TIME = "photo_taken_time";

    // Language Table Column names
    private static final String KEY_LANGUAGE_ID = "lang_id";
    private static final String KEY_LANGUAGE_NAME = "lang_name";

    // Feedback Table Column names
    private static final String KEY_QUESTION_NAME = "question_name";
    private static final String KEY_QUESTION_TYPE = "q_type";
    private static final String KEY_OPTION_A = "option_a";
    private static final String KEY_OPTION_B = "option_b";
    private static final String KEY_OPTION_C = "option_c";
    private static final String KEY_OPTION_D = "option_d";

    // Question Table Column names
    private static final String KEY_SET_ID = "set_id";
    private static final String KEY_ENGLISH_Q = "eng_q";
    private static final String KEY_OPTION_E = "option_e";
    private static final String KEY_OPTION_F = "option_f";
    private static final String KEY_QUESTION_IMAGE = "question_image";
    private static final String KEY_OPTION_IMAGE_A = "option_image_a";
    private static final String KEY_OPTION_IMAGE_B = "option_image_b";
    private static final String KEY_OPTION_IMAGE_C = "option_image_c";
    private static final String KEY_OPTION_IMAGE_D = "option_image_d";
    private static final String KEY_OPTION_IMAGE_E = "option_image_e";
    private static final String KEY_OPTION_IMAGE_F = "option_image_f";

    // Theory Answer Table Column names
    private static final String KEY_Q_COMMON_ID = "q_common_id";
    /**
     * In the theory answer and viva consumed time tables this column holds the question's common
     * id, written from getQCommonId and read back into setQCommonId.
     */
    private static final String KEY_QID = "qid";
    private static final String KEY_IS_BLANK = "is_blank";
    private static final String KEY_QUES_RESPONSE = "ques_response";
    private static final String KEY_CONSUMED_TIME = "consumed_time";

    // Viva Ans Table Column names
    private static final String KEY_EXPECTED_Q_ID = "expected_q_id";

    // Answer Image Table Column names
    private static final String KEY_DATE_TIME = "current_date_time";
    /**
     * Shared by the user, answer image, user image and viva image tables, each holding the image
     * as text.
     */
    private static final String KEY_IMAGE = "image";

    // User Location Table Column names
    private static final String KEY_LONGITUDE = "longitude";
    private static final String KEY_LATITUDE = "latitude";
    private static final String KEY_PAPER_SET_ID = "paper_set_id";
    private static final String KEY_PAPER_STATUS = "paper_status";

    // Feedback Answer Table Column names
    private static final String KEY_ASSESSOR_ID = "assessorid";
    private static final String KEY_FEEDBACK_JSON = "feedback_json";
    private static final String KEY_TYPE = "type";

    // Assessment Answer Table Column names
    private static final String KEY_IMAGE_ID = "id_image_out";
    /**
     * Assessment columns filled from the bean's getTimeOut and getImageOut values, in that
     * pairing.
     */
    private static final String KEY_TIME_ID = "time_id_out";

    // Log Table Column names
    private static final String KEY_DEVICE_ID = "device_id";
    private static final String KEY_SCREEN_NAME = "screen_name";
    private static final String KEY_DESC = "description";

    // Test Time Table Column names
    private static final String KEY_ATTENDANCE = "attendance";
    private static final String KEY_USER_START_TIME = "user_start_time";
    private static final String KEY_USER_END_TIME = "user_end_time";
    private static final String KEY_DOB = "dob";
    private static final String KEY_IS_ABSENT = "absent";

    /**
     * The single shared helper, created on the first getInstance call and kept for the life of the
     * process.
     */
    private static DbHelper dbHelper;

    /**
     * Returns the shared helper and builds it from the application context on first use, so every
     * caller shares one database connection pool.
     */
    public static DbHelper getInstance() {
        if (dbHelper == null) {
            dbHelper = new DbHelper(IbexApp.context);
        }
        return dbHelper;
    }

    /**
     * Private so the database is only reached through getInstance; the name and version passed
     * here decide when onCreate or onUpgrade runs.
     */
    private DbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Copies the live database file byte for byte into the files directory under the backup name.
     * It does nothing if that directory is not writable or the database file does not exist yet.
     * Any exception is caught and dropped, so the caller gets no signal when the copy fails.
     */
    public void createBackupFile() {
        try {
            File filesDir = IbexApp.context.getFilesDir();
            if (filesDir.canWrite()) {
                // Builds the database path by hand from the package name under /data/data, rather
                // than asking the context for it.
                String currentDBPath = "/data/data/" + IbexApp.context.getPackageName() + "/databases/" + DATABASE_NAME;
                File currentDB = new File(currentDBPath);
                File backupDBPath = new File(filesDir,BACKUP_DATABASE_NAME);
                if (currentDB.exists()) {
                    @SuppressWarnings("resource")
                    FileChannel src = new FileInputStream(currentDB).getChannel();
                    @SuppressWarnings("resource")
                    FileChannel dst = new FileOutputStream(backupDBPath).getChannel();
                    // Transfers the whole source file, from position 0 for src.size() bytes, into
                    // the destination channel; opening the output stream already truncated any
                    // older backup.
                    dst.transferFrom(src, 0, src.size());
                    src.close();
                    dst.close();
                }
            }
        } catch (Exception e) {

        }
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every column is TEXT and no table has a primary key, unique or not-null constraint, so
        // duplicate rows are possible wherever a plain insert is used.
        String CREATE_BATCH_TABLE = "CREATE TABLE " + TABLE_BATCH + "("
                + KEY_ASSESSOR_NAME + " TEXT,"
                + KEY_BATCH_ID + " TEXT,"
                + KEY_BATCH_NAME + " TEXT,"
                + KEY_ASSESSMENT_DATE + " TEXT,"
                + KEY_ASSESSMENT_TIME + " TEXT,"
                + KEY_PHOTO_TAKEN_TIME + " TEXT)";
        // This column order is relied on by getUserDetails and filterUserList, which read
        // positions 0 to 15: batch_id 0, user_type 1, userid 2, u_password 3, uid 4, name 5 and so
        // on up to address 15. Inserting or reordering a column here shifts every one of those
        // reads.
        String CREATE_USER_TABLE = "CREATE TABLE " + TABLE_USER + "("
                + KEY_BATCH_ID + " TEXT,"
                + KEY_USER_TYPE + " TEXT,"
                + KEY_USER_ID + " TEXT,"
                + KEY_U_PASSWORD + " TEXT,"
                + KEY_UID + " TEXT,"
                + KEY_NAME + " TEXT,"
                + KEY_FATHER_NAME + " TEXT,"
                + KEY_MOBILE_NO + " TEXT,"
                + KEY_JOB_ROLL_ID + " TEXT,"
                + KEY_THEORY_PAPER_SET_ID + " TEXT,"
                + KEY_VIVA_PAPER_SET_ID + " TEXT,"
                + KEY_ALT_LANGUAGE + " TEXT,"
                + KEY_DOB + " TEXT,"
                + KEY_IMAGE + " TEXT,"
                + KEY_CLIENT_ID + " TEXT,"
                + KEY_ADDRESS + " TEXT)";
        String CREATE_LANGUAGE_TABLE = "CREATE TABLE " + TABLE_LANGUAGE +
                "(" + KEY_LANGUAGE_ID + " TEXT,"
                + KEY_LANGUAGE_NAME + " TEXT)";
        String CREATE_FEEDBACK_TABLE = "CREATE TABLE " + TABLE_FEEDBACK +
                "(" + KEY_USER_TYPE + " TEXT,"
                + KEY_QUESTION_NAME + " TEXT,"
                + KEY_QUESTION_TYPE + " TEXT,"
                + KEY_OPTION_A + " TEXT,"
                + KEY_OPTION_B + " TEXT,"
                + KEY_OPTION_C + " TEXT,"
                + KEY_OPTION_D + " TEXT)";
        String CREATE_QUESTION_TABLE = "CREATE TABLE " + TABLE_QUESTION +
                "(" + KEY_USER_TYPE + " TEXT,"
                + KEY_LANGUAGE_ID + " TEXT,"
                + KEY_SET_ID + " TEXT,"
                + KEY_ENGLISH_Q + " TEXT,"
                + KEY_OPTION_A + " TEXT,"
                + KEY_OPTION_B + " TEXT,"
                + KEY_OPTION_C + " TEXT,"
                + KEY_OPTION_D + " TEXT,"
                + KEY_OPTION_E + " TEXT,"
                + KEY_OPTION_F + " TEXT,"
                + KEY_QUESTION_IMAGE + " TEXT,"
                + KEY_OPTION_IMAGE_A + " TEXT,"
                + KEY_OPTION_IMAGE_B + " TEXT,"
                + KEY_OPTION_IMAGE_C + " TEXT,"
                + KEY_OPTION_IMAGE_D + " TEXT,"
                + KEY_OPTION_IMAGE_E + " TEXT,"
                + KEY_OPTION_IMAGE_F + " TEXT)";
        String CREATE_THEORY_ANSWER_TABLE = "CREATE TABLE " + TABLE_THEORY_ANSWER +
                "(" + KEY_UID + " TEXT,"
                + KEY_BATCH_ID + " TEXT,"
                + KEY_SET_ID + " TEXT,"
                + KEY_QID + " TEXT,"
                + KEY_IS_BLANK + " TEXT,"
                + KEY_QUES_RESPONSE + " TEXT,"
                + KEY_CONSUMED_TIME + " TEXT)";
        String CREATE_IMAGE_ANSWER_TABLE = "CREATE TABLE " + TABLE_IMAGE_ANSWER +
                "(" + KEY_USER_ID + " TEXT,"
                + KEY_IMAGE + " TEXT,"
                + KEY_DATE_TIME + " TEXT)";
        String CREATE_USER_LOCATION_TABLE = "CREATE TABLE " + TABLE_USER_LOCATION +
                "(" + KEY_UID + " TEXT,"
                + KEY_LONGITUDE + " TEXT,"
                + KEY_LATITUDE + " TEXT,"
                + KEY_PAPER_SET_ID + " TEXT)";
        // Positions here are read directly by feedbackUserExport: assessorid 0 through
        // feedback_json 6, with type 7 not read.
        String CREATE_FEEDBACK_ANSWER_TABLE = "CREATE TABLE " + TABLE_FEEDBACK_ANSWER +
                "(" + KEY_ASSESSOR_ID + " TEXT,"
                + KEY_UID + " TEXT,"
                + KEY_BATCH_ID + " TEXT,"
                + KEY_DATE_TIME + " TEXT,"
                + KEY_LATITUDE + " TEXT,"
                + KEY_LONGITUDE + " TEXT,"
                + KEY_FEEDBACK_JSON + " TEXT,"
                + KEY_TYPE + " TEXT)";
        String CREATE_MARK_IN_OUT_LOCATION_TABLE = "CREATE TABLE " + TABLE_MARK_IN_OUT_LOCATION +
                "(" + KEY_BATCH_ID + " TEXT,"
                + KEY_LATITUDE + " TEXT,"
                + KEY_LONGITUDE + " TEXT,"
                + KEY_TYPE + " TEXT)";
        // Position 8 (type) is read by index in getAttendAssessmentSize, and the list and map
        // readers rely on the projection order, which repeats this layout.
        String CREATE_ASSESSMENTS_TABLE = "CREATE TABLE " + TABLE_ASSESSMENTS +
                "(" + KEY_BATCH_ID + " TEXT,"
                + KEY_NAME + " TEXT,"
                + KEY_USER_ID + " TEXT,"
                + KEY_FATHER_NAME + " TEXT,"
                + KEY_UID + " TEXT,"
                + KEY_MOBILE_NO + " TEXT,"
                + KEY_TIME_ID + " TEXT,"
                + KEY_IMAGE_ID + " TEXT,"
                + KEY_TYPE + " TEXT)";
        String CREATE_VIVA_ANS_TABLE = "CREATE TABLE " + TABLE_VIVA_ANS +
                "(" + KEY_EXPECTED_Q_ID + " TEXT,"
                + KEY_UID + " TEXT,"
                + KEY_BATCH_ID + " TEXT,"
                + KEY_QUES_RESPONSE + " TEXT,"
                + KEY_SET_ID + " TEXT)";
        String CREATE_VIVA_CONSUMED_TIME_TABLE = "CREATE TABLE " + TABLE_VIVA_CONSUMED_TIME +
                "(" + KEY_QID + " TEXT,"
                + KEY_SET_ID + " TEXT,"
                + KEY_UID + " TEXT,"
                + KEY_BATCH_ID + " TEXT,"
                + KEY_CONSUMED_TIME + " TEXT)";
        String CREATE_USER_IMAGE_TABLE = "CREATE TABLE " + TABLE_USER_IMAGE +
                "(" + KEY_UID + " TEXT,"
                + KEY_BATCH_ID + " TEXT,"
                + KEY_IMAGE + " TEXT,"
                + KEY_DATE_TIME + " TEXT)";
        String CREATE_VIVA_IMAGE_TABLE = "CREATE TABLE " + TABLE_VIVA_IMAGE +
                "(" + KEY_UID + " TEXT,"
                + KEY_BATCH_ID + " TEXT,"
                + KEY_SET_ID + " TEXT,"
                + KEY_IMAGE + " TEXT,"
                + KEY_ASSESSOR_ID + " TEXT,"
                + KEY_DATE_TIME + " TEXT)";
        String CREATE_LOG_TABLE = "CREATE TABLE " + TABLE_LOG +
                "(" + KEY_USER_ID + " TEXT,"
                + KEY_DATE_TIME + " TEXT,"
                + KEY_DEVICE_ID + " TEXT,"
                + KEY_SCREEN_NAME + " TEXT,"
                + KEY_PAPER_SET_ID + " TEXT,"
                + KEY_DESC + " TEXT)";
        String CREATE_TIME_TABLE = "CREATE TABLE " + TABLE_TEST_TIME +
                "(" + KEY_UID + " TEXT,"
                + KEY_BATCH_ID + " TEXT,"
                + KEY_PAPER_SET_ID + " TEXT,"
                + KEY_ATTENDANCE + " TEXT,"
                + KEY_CONSUMED_TIME + " TEXT,"
                + KEY_USER_START_TIME + " TEXT,"
                + KEY_USER_END_TIME + " TEXT)";
        // Run on first open only; each statement is plain CREATE TABLE without IF NOT EXISTS, so
        // re-running it on an existing schema fails unless onClear dropped the tables first.
        db.execSQL(CREATE_BATCH_TABLE);
        db.execSQL(CREATE_USER_TABLE);
        db.execSQL(CREATE_LANGUAGE_TABLE);
        db.execSQL(CREATE_FEEDBACK_TABLE);
        db.execSQL(CREATE_QUESTION_TABLE);
        db.execSQL(CREATE_THEORY_ANSWER_TABLE);
        db.execSQL(CREATE_IMAGE_ANSWER_TABLE);
        db.execSQL(CREATE_USER_LOCATION_TABLE);
        db.execSQL(CREATE_FEEDBACK_ANSWER_TABLE);
        db.execSQL(CREATE_MARK_IN_OUT_LOCATION_TABLE);
        db.execSQL(CREATE_ASSESSMENTS_TABLE);
        db.execSQL(CREATE_VIVA_ANS_TABLE);
        db.execSQL(CREATE_VIVA_CONSUMED_TIME_TABLE);
        db.execSQL(CREATE_USER_IMAGE_TABLE);
        db.execSQL(CREATE_VIVA_IMAGE_TABLE);
        db.execSQL(CREATE_LOG_TABLE);
        db.execSQL(CREATE_TIME_TABLE);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older tables and create them again
        onClear(db);
    }

    /**
     * Hands off to the framework's default, which throws when the stored version is higher than
     * DATABASE_VERSION, so opening fails instead of the tables being rebuilt.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onDowngrade(db, oldVersion, newVersion);
    }

    /**
     * Drops all seventeen tables and recreates them, losing every stored row. onUpgrade calls this
     * on any version change, so raising DATABASE_VERSION wipes the local data.
     */
    public void onClear(SQLiteDatabase db) {

        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_BATCH);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LANGUAGE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FEEDBACK);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_QUESTION);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_THEORY_ANSWER);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_IMAGE_ANSWER);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER_LOCATION);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FEEDBACK_ANSWER);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MARK_IN_OUT_LOCATION);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ASSESSMENTS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_VIVA_ANS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_VIVA_CONSUMED_TIME);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER_IMAGE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_VIVA_IMAGE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LOG);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TEST_TIME);
        // Must come after the drops, because onCreate's statements fail if a table with the same
        // name still exists.
        onCreate(db);
    }

    /**
     * Appends one batch row each call; repeating the call for the same batch id adds a second row
     * rather than replacing the first.
     */
    public void addBatch(BatchDetailResponse batchDetailResponse) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_ASSESSOR_NAME, batchDetailResponse.getAssessorName());
        values.put(KEY_BATCH_ID, batchDetailResponse.getBatchId());
        values.put(KEY_BATCH_NAME, batchDetailResponse.getBatchName());
        values.put(KEY_ASSESSMENT_DATE, batchDetailResponse.getAssessmentDate());
        values.put(KEY_ASSESSMENT_TIME, batchDetailResponse.getAssessmentTime());
        values.put(KEY_PHOTO_TAKEN_TIME, batchDetailResponse.getPhotoTakenTime());

        // Inserting Row
        db.insert(TABLE_BATCH, null, values);
        // Closing here means the next helper call opens a new connection.
        db.close(); // Closing database connection
    }

    /**
     * Appends a language row with no duplicate check.
     */
    public void addLanguage(LanguageResponse languageResponse) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_LANGUAGE_ID, languageResponse.getLanguageId());
        values.put(KEY_LANGUAGE_NAME, languageResponse.getLanguageName());

        // Inserting Row
        db.insert(TABLE_LANGUAGE, null, values);
        db.close(); // Closing database connection
    }

    /**
     * Inserts one theory answer row per element, stamping each with the given batchId rather than
     * anything on the answer. Each insert commits on its own, so a failure partway leaves earlier
     * rows in place; an empty collection opens and closes the database without writing.
     */
    public void addTheoryAnsList(Collection<TheoryAnswer> answers, String batchId) {
        SQLiteDatabase db = this.getWritableDatabase();
        for (TheoryAnswer answer : answers) {
            ContentValues values = new ContentValues();
            values.put(KEY_UID, answer.getuID());
            values.put(KEY_BATCH_ID, batchId);
            values.put(KEY_SET_ID, answer.getSetId());
            // The answer's common question id goes into the qid column, which the export methods
            // read back into setQCommonId.
            values.put(KEY_QID, answer.getQCommonId());
            values.put(KEY_IS_BLANK, answer.getIsBlank());
            values.put(KEY_QUES_RESPONSE, answer.getQuesResponse());
            values.put(KEY_CONSUMED_TIME, answer.getConsumedTime());
            db.insert(TABLE_THEORY_ANSWER, null, values);
        }
        db.close(); // Closing database connection
    }

    /**
     * Inserts one viva answer row per element, using the passed batchId for every row; the user id
     * is stored in the uid column.
     */
    public void addVivaAnsList(Collection<VivaAnswer> answers, String batchId) {
        SQLiteDatabase db = this.getWritableDatabase();
        for (VivaAnswer answer : answers) {
            ContentValues values = new ContentValues();
            values.put(KEY_EXPECTED_Q_ID, answer.getExpectedQId());
            values.put(KEY_UID, answer.getUserId());
            values.put(KEY_BATCH_ID, batchId);
            values.put(KEY_QUES_RESPONSE, answer.getQueResponse());
            values.put(KEY_SET_ID, answer.getSetId());
            db.insert(TABLE_VIVA_ANS, null, values);
        }
        db.close(); // Closing database connection
    }

    /**
     * Inserts one per-question viva timing row per element, keyed in practice by qid, set id and
     * uid, all stamped with the given batchId.
     */
    public void addVivaAnsConsumedTimeList(Collection<VivaConsumeTime> consumeTimes, String batchId) {
        SQLiteDatabase db = this.getWritableDatabase();
        for (VivaConsumeTime consumeTime : consumeTimes) {
            ContentValues values = new ContentValues();
            values.put(KEY_QID, consumeTime.getqCommonId());
            values.put(KEY_SET_ID, consumeTime.getSetId());
            values.put(KEY_UID, consumeTime.getUserId());
            values.put(KEY_BATCH_ID, batchId);
            values.put(KEY_CONSUMED_TIME, consumeTime.getConsumeTime());
            db.insert(TABLE_VIVA_CONSUMED_TIME, null, values);
        }
        db.close(); // Closing database connection
    }

    /**
     * Appends an image answer row keyed by userid, with no duplicate check.
     */
    public void addImageAns(ImageAnswer imageAnswer) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_USER_ID, imageAnswer.getUserId());
        values.put(KEY_IMAGE, imageAnswer.getImage());
        values.put(KEY_DATE_TIME, imageAnswer.getCurrentDateTime());

        // Inserting Row
        db.insert(TABLE_IMAGE_ANSWER, null, values);
        db.close(); // Closing database connection
    }

    /**
     * Upsert keyed by uid: inserts when no location row exists for the user, otherwise rewrites
     * that row through updateUserLocation.
     */
    public void addUserLocation(UserLocation userLocation) {
        // getUserLocation returns null only when no row matches, which selects the insert path.
        if (getUserLocation(userLocation.getUserId()) == null) {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(KEY_UID, userLocation.getUserId());
            values.put(KEY_LONGITUDE, userLocation.getLongitude());
            values.put(KEY_LATITUDE, userLocation.getLatitude());
            values.put(KEY_PAPER_SET_ID, userLocation.getPaperTypeId());

            // Inserting Row
            db.insert(TABLE_USER_LOCATION, null, values);
            db.close(); // Closing database connection
        } else {
            updateUserLocation(userLocation);
        }
    }

    /**
     * Stores one feedback submission per call; the feedback map itself is serialised to JSON in a
     * single column while the other fields get their own columns.
     */
    public void addFeedbackAnswer(UserFeedbackAns userFeedbackAns) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_ASSESSOR_ID, userFeedbackAns.getAssessorId());
        values.put(KEY_UID, userFeedbackAns.getuId());
        values.put(KEY_BATCH_ID, userFeedbackAns.getBatchId());
        values.put(KEY_DATE_TIME, userFeedbackAns.getDateTime());
        values.put(KEY_LATITUDE, userFeedbackAns.getLatitude());
        values.put(KEY_LONGITUDE, userFeedbackAns.getLongitude());

        Gson gson = StorageHelper.getInstance().getGson();

        // Serialised with the app's shared Gson, and read back by the export methods as a HashMap
        // of String to String, so the feedback values need to round-trip as strings.
        values.put(KEY_FEEDBACK_JSON, gson.toJson(userFeedbackAns.getFeedback()));
        values.put(KEY_TYPE, userFeedbackAns.getType());
        db.insert(TABLE_FEEDBACK_ANSWER, null, values);
        db.close(); // Closing database connection
    }

    /**
     * Upsert keyed by batch id: the first call for a batch inserts, later calls overwrite
     * latitude, longitude and type on the same row.
     */
    public void addMarkInOutLocation(MarkInOut.LocationBean locationBean) {
        // TextUtils.isEmpty is true for null as well as an empty string, so a location without a
        // batch id is never stored.
        if (TextUtils.isEmpty(locationBean.getBatchId()))
            return;

        SQLiteDatabase db = this.getWritableDatabase();

        // getMarkInOutLocation returns null when no row matches the batch id, which chooses the
        // insert path.
        if (getMarkInOutLocation(locationBean.getBatchId()) == null) {
            ContentValues values = new ContentValues();
            values.put(KEY_BATCH_ID, locationBean.getBatchId());
            values.put(KEY_LATITUDE, locationBean.getLatitude());
            values.put(KEY_LONGITUDE, locationBean.getLongitude());
            values.put(KEY_TYPE, locationBean.getType());
            db.insert(TABLE_MARK_IN_OUT_LOCATION, null, values);
        } else {
            updateMarkInOutLocation(locationBean);
        }
        db.close(); // Closing database connection
    }

    /**
     * Upsert keyed by user id and type together. For example, saving user U1 with type markout_id
     * twice updates one row, while saving U1 with a different type adds a second row.
     */
    public void addAssessment(MarkInOut.PhysicalAssessmentsBean physicalAssessmentsBean) {
        SQLiteDatabase db = this.getWritableDatabase();
        // isExistAssessment runs a separate query on the same helper, so it sees rows committed by
        // earlier calls.
        if (!isExistAssessment(physicalAssessmentsBean.getUserId(), physicalAssessmentsBean.getType())) {
            ContentValues values = new ContentValues();
            values.put(KEY_BATCH_ID, physicalAssessmentsBean.getBatchId());
            values.put(KEY_NAME, physicalAssessmentsBean.getName());
            values.put(KEY_USER_ID, physicalAssessmentsBean.getUserId());
            values.put(KEY_FATHER_NAME, physicalAssessmentsBean.getFatherName());
            values.put(KEY_UID, physicalAssessmentsBean.getUId());
            values.put(KEY_MOBILE_NO, physicalAssessmentsBean.getMobile());
            values.put(KEY_TIME_ID, physicalAssessmentsBean.getTimeOut());
            values.put(KEY_IMAGE_ID, physicalAssessmentsBean.getImageOut());
            values.put(KEY_TYPE, physicalAssessmentsBean.getType());
            // Inserting Row
            db.insert(TABLE_ASSESSMENTS, null, values);
        } else {
            updateAssessment(physicalAssessmentsBean);
        }
        db.close(); // Closing database connection
    }

    /**
     * Appends a log row; logExport later reads rows back by user id and paper set id.
     */
    public void addLog(UserLog userLog) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_USER_ID, userLog.getUserId());
        values.put(KEY_DATE_TIME, userLog.getDateTime());
        values.put(KEY_DEVICE_ID, userLog.getDeviceId());
        values.put(KEY_SCREEN_NAME, userLog.getScreenName());
        values.put(KEY_PAPER_SET_ID, userLog.getPaperSetId());
        values.put(KEY_DESC, userLog.getDescription());

        // Inserting Row
        db.insert(TABLE_LOG, null, values);
        db.close(); // Closing database connection
    }

    /**
     * Routes every element through updateUser, so each user is upserted by uid with only its
     * non-null fields, unlike addUser, which always inserts.
     */
    public void addUserList(List<UserDetailResponse> list) {
        for (UserDetailResponse userDetailResponse : list) {
            updateUser(userDetailResponse);
        }
    }

    /**
     * Always inserts a new user row and does not write dob, image or address, so those stay null
     * unless updateUser fills them later.
     */
    public void addUser(UserDetailResponse userDetailResponse) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_BATCH_ID, userDetailResponse.getBatchId());
        values.put(KEY_USER_TYPE, userDetailResponse.getUserType());
        values.put(KEY_USER_ID, userDetailResponse.getUserId());
        values.put(KEY_U_PASSWORD, userDetailResponse.getUserPassword());
        values.put(KEY_UID, userDetailResponse.getUid());
        values.put(KEY_NAME, userDetailResponse.getName());
        values.put(KEY_FATHER_NAME, userDetailResponse.getFatherName());
        values.put(KEY_MOBILE_NO, userDetailResponse.getMobileNumber());
        values.put(KEY_JOB_ROLL_ID, userDetailResponse.getJobRollId());
        values.put(KEY_THEORY_PAPER_SET_ID, userDetailResponse.getTheoryPaperSetId());
        values.put(KEY_VIVA_PAPER_SET_ID, userDetailResponse.getVivaPaperSetId());
        values.put(KEY_CLIENT_ID, userDetailResponse.getClientId());
        values.put(KEY_ALT_LANGUAGE, userDetailResponse.getAlternateLanId());
        // Inserting Row
        db.insert(TABLE_USER, null, values);
        db.close(); // Closing database connection
    }

    /**
     * Rewrites every assessment column on rows matching the bean's userid and type, and returns
     * how many rows changed; only addAssessment calls it, after confirming a match exists.
     */
    private int updateAssessment(MarkInOut.PhysicalAssessmentsBean physicalAssessmentsBean) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_BATCH_ID, physicalAssessmentsBean.getBatchId());
        values.put(KEY_NAME, physicalAssessmentsBean.getName());
        values.put(KEY_USER_ID, physicalAssessmentsBean.getUserId());
        values.put(KEY_FATHER_NAME, physicalAssessmentsBean.getFatherName());
        values.put(KEY_UID, physicalAssessmentsBean.getUId());
        values.put(KEY_MOBILE_NO, physicalAssessmentsBean.getMobile());
        values.put(KEY_TIME_ID, physicalAssessmentsBean.getTimeOut());
        values.put(KEY_IMAGE_ID, physicalAssessmentsBean.getImageOut());
        values.put(KEY_TYPE, physicalAssessmentsBean.getType());

        // updating row
        return db.update(TABLE_ASSESSMENTS, values, KEY_USER_ID + " = ? AND " + KEY_TYPE + " = " + "? ", new String[]{String.valueOf(physicalAssessmentsBean.getUserId()), physicalAssessmentsBean.getType()});
    }

    /**
     * Upserts one user by uid. It returns -1 for null input, the number of updated rows when a row
     * with that uid exists, or the new row id from insert (which is -1 if the insert fails).
     */
    public long updateUser(UserDetailResponse userDetailResponse) {
        // A null user writes nothing and reports -1, the same value insert gives on failure.
        if (userDetailResponse == null) {
            return -1;
        }

        long affectedRowCount;
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        //Conditional
        if (userDetailResponse.getDob() != null)
            values.put(KEY_DOB, userDetailResponse.getDob());
        // Only non-null fields go into the values, so on the update path any field the response
        // leaves null keeps its stored value. On the insert path the missing columns stay null.
        if (userDetailResponse.getImage() != null)
            values.put(KEY_IMAGE, userDetailResponse.getImage());
        if (userDetailResponse.getAddress() != null)
            values.put(KEY_ADDRESS, userDetailResponse.getAddress());

        if (userDetailResponse.getBatchId() != null)
            values.put(KEY_BATCH_ID, userDetailResponse.getBatchId());
        if (userDetailResponse.getUserType() != null)
            values.put(KEY_USER_TYPE, userDetailResponse.getUserType());
        if (userDetailResponse.getUserId() != null)
            values.put(KEY_USER_ID, userDetailResponse.getUserId());
        if (userDetailResponse.getUserPassword() != null)
            values.put(KEY_U_PASSWORD, userDetailResponse.getUserPassword());
        if (userDetailResponse.getUid() != null)
            values.put(KEY_UID, userDetailResponse.getUid());
        if (userDetailResponse.getName() != null)
            values.put(KEY_NAME, userDetailResponse.getName());
        if (userDetailResponse.getFatherName() != null)
            values.put(KEY_FATHER_NAME, userDetailResponse.getFatherName());
        if (userDetailResponse.getMobileNumber() != null)
            values.put(KEY_MOBILE_NO, userDetailResponse.getMobileNumber());
        if (userDetailResponse.getJobRollId() != null)
            values.put(KEY_JOB_ROLL_ID, userDetailResponse.getJobRollId());
        if (userDetailResponse.getTheoryPaperSetId() != null)
            values.put(KEY_THEORY_PAPER_SET_ID, userDetailResponse.getTheoryPaperSetId());
        if (userDetailResponse.getVivaPaperSetId() != null)
            values.put(KEY_VIVA_PAPER_SET_ID, userDetailResponse.getVivaPaperSetId());
        if (userDetailResponse.getClientId() != null)
            values.put(KEY_CLIENT_ID, userDetailResponse.getClientId());
        if (userDetailResponse.getAlternateLanId() != null)
            values.put(KEY_ALT_LANGUAGE, userDetailResponse.getAlternateLanId());

        // updating row

        if (isExistInUserTable(userDetailResponse.getUid())) {
            // Updates every row whose uid matches, so if addUser earlier inserted duplicates for
            // that uid they are all changed and counted.
            affectedRowCount = db.update(TABLE_USER, values, KEY_UID + " = ?", new String[]{String.valueOf(userDetailResponse.getUid())});
        } else {
            // On this path the returned number is a row id, not a count, so callers cannot tell
            // the two outcomes apart by value alone.
            affectedRowCount = db.insert(TABLE_USER, null, values);
        }

        return affectedRowCount;
    }

    /**
     * True when at least one user row has this uid.
     */
    public boolean isExistInUserTable(String uid) {
        String countQuery = "SELECT * FROM " + TABLE_USER + " WHERE " + KEY_UID + "=?";
        SQLiteDatabase db = this.getReadableDatabase();
        // String.valueOf turns a null uid into the text "null", so the lookup then searches for
        // that literal value.
        Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(uid)});

        if (cursor != null && cursor.getCount() > 0) {
            cursor.close();
            return true;
        }
        cursor.close();
        return false;
    }

    /**
     * Appends a user image row stamped with the given batchId rather than a batch id from the
     * image.
     */
    public void addUserImage(UserImage userImage, String batchId) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_UID, userImage.getUserId());
        values.put(KEY_BATCH_ID, batchId);
        values.put(KEY_IMAGE, userImage.getImage());
        values.put(KEY_DATE_TIME, userImage.getDateTime());
        // Inserting Row
        db.insert(TABLE_USER_IMAGE, null, values);
        db.close(); // Closing database connection
    }

    /**
     * Appends a viva image row using the batch id carried on the image itself.
     */
    public void addVivaImage(VivaImage vivaImage) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_UID, vivaImage.getUserId());
        values.put(KEY_BATCH_ID, vivaImage.getBatchId());
        values.put(KEY_SET_ID, vivaImage.getSetId());
        values.put(KEY_IMAGE, vivaImage.getImage());
        values.put(KEY_ASSESSOR_ID, vivaImage.getAssessorId());
        values.put(KEY_DATE_TIME, vivaImage.getDateTime());
        // Inserting Row
        db.insert(TABLE_VIVA_IMAGE, null, values);
        db.close(); // Closing database connection
    }

    /**
     * Returns every theory answer stored for the uid, in the order the cursor yields them; an
     * empty list means none were stored. The batch id column is not copied into the model.
     */
    public ArrayList<TheoryAnswer> theoryExport(String userId) {
        ArrayList<TheoryAnswer> theoryAnswers = new ArrayList<>();
        String q = "SELECT * FROM " + TABLE_THEORY_ANSWER + " WHERE " + KEY_UID + "=?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(q, new String[]{String.valueOf(userId)});
        // A null cursor ends the method with the still-empty list.
        if (cursor == null) {
            return theoryAnswers;
        }
        if (cursor.moveToFirst()) {
            do {
                TheoryAnswer theoryAnswer = new TheoryAnswer();
                theoryAnswer.setuID(cursor.getString(cursor.getColumnIndex(KEY_UID)));
                theoryAnswer.setSetId(cursor.getString(cursor.getColumnIndex(KEY_SET_ID)));
                theoryAnswer.setQCommonId(cursor.getString(cursor.getColumnIndex(KEY_QID)));
                theoryAnswer.setIsBlank(cursor.getString(cursor.getColumnIndex(KEY_IS_BLANK)));
                theoryAnswer.setQuesResponse(cursor.getString(cursor.getColumnIndex(KEY_QUES_RESPONSE)));
                theoryAnswer.setConsumedTime(cursor.getString(cursor.getColumnIndex(KEY_CONSUMED_TIME)));
                theoryAnswers.add(theoryAnswer);
            }
            while (cursor.moveToNext());
            cursor.close();
        }
        return theoryAnswers;
    }

    /**
     * True when at least one theory answer row exists for the uid; moveToFirst already fails on an
     * empty result, so the count test adds nothing on that path.
     */
    public boolean hasTheoryExport(String userId) {
        String q = "SELECT * FROM " + TABLE_THEORY_ANSWER + " WHERE " + KEY_UID + "=?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(q, new String[]{String.valueOf(userId)});
        if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
            cursor.close();
            return true;
        }
        cursor.close();
        return false;
    }

    /**
     * Same mapping as theoryExport, but selects by batch id, so answers from every user in the
     * batch are returned together.
     */
    public ArrayList<TheoryAnswer> theoryBatchExport(String batchId) {
        ArrayList<TheoryAnswer> theoryAnswers = new ArrayList<>();
        String q = "SELECT * FROM " + TABLE_THEORY_ANSWER + " WHERE " + KEY_BATCH_ID + "=?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(q, new String[]{String.valueOf(batchId)});
        if (cursor.moveToFirst()) {
            do {
                TheoryAnswer theoryAnswer = new TheoryAnswer();
                theoryAnswer.setuID(cursor.getString(cursor.getColumnIndex(KEY_UID)));
                theoryAnswer.setSetId(cursor.getString(cursor.getColumnIndex(KEY_SET_ID)));
                theoryAnswer.setQCommonId(cursor.getString(cursor.getColumnIndex(KEY_QID)));
                theoryAnswer.setIsBlank(cursor.getString(cursor.getColumnIndex(KEY_IS_BLANK)));
                theoryAnswer.setQuesResponse(cursor.getString(cursor.getColumnIndex(KEY_QUES_RESPONSE)));
                theoryAnswer.setConsumedTime(cursor.getString(cursor.getColumnIndex(KEY_CONSUMED_TIME)));
                theoryAnswers.add(theoryAnswer);
            }
            while (cursor.moveToNext());
        }
        cursor.close();
        return theoryAnswers;
    }

    /**
     * Rebuilds viva answers for the uid; the stored batch id is not put on the models.
     */
    public ArrayList<VivaAnswer> vivaAnsExport(String userId) {
        ArrayList<VivaAnswer> vivaAnswers = new ArrayList<>();
        String q = "SELECT * FROM " + TABLE_VIVA_ANS + " WHERE " + KEY_UID + "=?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(q, new String[]{String.valueOf(userId)});
        if (cursor.moveToFirst()) {
            do {
                VivaAnswer vivaAnswer = new VivaAnswer();
                vivaAnswer.setExpectedQId(cursor.getString(cursor.getColumnIndex(KEY_EXPECTED_Q_ID)));
                vivaAnswer.setUserId(cursor.getString(cursor.getColumnIndex(KEY_UID)));
                vivaAnswer.setQueResponse(cursor.getString(cursor.getColumnIndex(KEY_QUES_RESPONSE)));
                vivaAnswer.setSetId(cursor.getString(cursor.getColumnIndex(KEY_SET_ID)));
                vivaAnswers.add(vivaAnswer);
            }
            while (cursor.moveToNext());
        }
        cursor.close();
        return vivaAnswers;
    }

    /**
     * True when any viva answer row exists for the uid.
     */
    public boolean hasVivaAnsExport(String userId) {
        String q = "SELECT * FROM " + TABLE_VIVA_ANS + " WHERE " + KEY_UID + "=?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(q, new String[]{String.valueOf(userId)});
        if (cursor != null && cursor.getCount() > 0) {
            cursor.close();
            return true;
        }
        cursor.close();
        return false;
    }

    /**
     * Batch-wide version of vivaAnsExport, returning answers from every user in the batch.
     */
    public ArrayList<VivaAnswer> vivaAnsBatchExport(String batchId) {
        ArrayList<VivaAnswer> vivaAnswers = new ArrayList<>();
        String q = "SELECT * FROM " + TABLE_VIVA_ANS + " WHERE " + KEY_BATCH_ID + "=?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(q, new String[]{String.valueOf(batchId)});
        if (cursor.moveToFirst()) {
            do {
                VivaAnswer vivaAnswer = new VivaAnswer();
                vivaAnswer.setExpectedQId(cursor.getString(cursor.getColumnIndex(KEY_EXPECTED_Q_ID)));
                vivaAnswer.setUserId(cursor.getString(cursor.getColumnIndex(KEY_UID)));
                vivaAnswer.setQueResponse(cursor.getString(cursor.getColumnIndex(KEY_QUES_RESPONSE)));
                vivaAnswer.setSetId(cursor.getString(cursor.getColumnIndex(KEY_SET_ID)));
                vivaAnswers.add(vivaAnswer);
            }
            while (cursor.moveToNext());
        }
        cursor.close();
        return vivaAnswers;
    }

    /**
     * Rebuilds per-question viva timings for the uid, mapping the qid column back to the common
     * question id.
     */
    public ArrayList<VivaConsumeTime> vivaConsumedTimeExport(String userId) {
        ArrayList<VivaConsumeTime> consumeTimes = new ArrayList<>();
        String q = "SELECT * FROM " + TABLE_VIVA_CONSUMED_TIME + " WHERE " + KEY_UID + "=?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(q, new String[]{String.valueOf(userId)});
        if (cursor == null) {
            return consumeTimes;
        }
        if (cursor.moveToFirst()) {
            do {
                VivaConsumeTime vivaConsumeTime = new VivaConsumeTime();
                vivaConsumeTime.setQCommonId(cursor.getString(cursor.getColumnIndex(KEY_QID)));
                vivaConsumeTime.setSetId(cursor.getString(cursor.getColumnIndex(KEY_SET_ID)));
                vivaConsumeTime.setUserId(cursor.getString(cursor.getColumnIndex(KEY_UID)));
                vivaConsumeTime.setConsumeTime(cursor.getString(cursor.getColumnIndex(KEY_CONSUMED_TIME)));
                consumeTimes.add(vivaConsumeTime);
            }
            while (cursor.moveToNext());
        }
        cursor.close();
        return consumeTimes;
    }

    /**
     * Batch-wide version of vivaConsumedTimeExport.
     */
    public ArrayList<VivaConsumeTime> vivaConsumedTimeBatchExport(String batchId) {
        ArrayList<VivaConsumeTime> consumeTimes = new ArrayList<>();
        String q = "SELECT * FROM " + TABLE_VIVA_CONSUMED_TIME + " WHERE " + KEY_BATCH_ID + "=?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(q, new String[]{String.valueOf(batchId)});
        if (cursor == null) {
            return consumeTimes;
        }
        if (cursor.moveToFirst()) {
            do {
                VivaConsumeTime vivaConsumeTime = new VivaConsumeTime();
                vivaConsumeTime.setQCommonId(cursor.getString(cursor.getColumnIndex(KEY_QID)));
                vivaConsumeTime.setSetId(cursor.getString(cursor.getColumnIndex(KEY_SET_ID)));
                vivaConsumeTime.setUserId(cursor.getString(cursor.getColumnIndex(KEY_UID)));
                vivaConsumeTime.setConsumeTime(cursor.getString(cursor.getColumnIndex(KEY_CONSUMED_TIME)));
                consumeTimes.add(vivaConsumeTime);
            }
            while (cursor.moveToNext());
        }
        cursor.close();
        return consumeTimes;
    }

    /**
     * Flattens all feedback rows for the uid into one map. It holds the fixed fields under their
     * column names plus every entry of the decoded feedback JSON.
     */
    public HashMap<String, String> feedbackAssessorExport(String userId) {
        HashMap<String, String> feedbackHashMap = new HashMap<>();
        String q = "SELECT * FROM " + TABLE_FEEDBACK_ANSWER + " WHERE " + KEY_UID + "=?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(q, new String[]{String.valueOf(userId)});

        if (cursor != null && cursor.moveToFirst()) {
            do {
                // Each row writes the same keys, so with several rows for the uid the last row's
                // values are the ones kept.
                feedbackHashMap.put(KEY_ASSESSOR_ID, cursor.getString(cursor.getColumnIndex(KEY_ASSESSOR_ID)));
                feedbackHashMap.put(KEY_UID, cursor.getString(cursor.getColumnIndex(KEY_UID)));
                feedbackHashMap.put(KEY_BATCH_ID, cursor.getString(cursor.getColumnIndex(KEY_BATCH_ID)));
                feedbackHashMap.put(KEY_DATE_TIME, cursor.getString(cursor.getColumnIndex(KEY_DATE_TIME)));
                feedbackHashMap.put(KEY_LATITUDE, cursor.getString(cursor.getColumnIndex(KEY_LATITUDE)));
                feedbackHashMap.put(KEY_LONGITUDE, cursor.getString(cursor.getColumnIndex(KEY_LONGITUDE)));

                Gson gson = StorageHelper.getInstance().getGson();
                String json = cursor.getString(cursor.getColumnIndex(KEY_FEEDBACK_JSON));

                // The anonymous TypeToken subclass carries the generic type, so Gson builds a
                // HashMap of String to String rather than a raw map.
                HashMap<String, String> feedback = gson.fromJson(json,
                        new TypeToken<HashMap<String, String>>() {
                        }.getType());

                // Feedback entries are merged after the fixed fields, so a feedback key equal to a
                // column name replaces that field. For example, a feedback entry with the key
                // batch_id overwrites the stored batch id in the result.
                feedbackHashMap.putAll(feedback);
            }
            while (cursor.moveToNext());
            cursor.close();
        }
        return feedbackHashMap;
    }

    /**
     * Builds the same flattened map as feedbackAssessorExport but reads columns by position (0 to
     * 6, following the feedback answer table's creation order) and decodes with a fresh Gson.
     */
    @SuppressWarnings("unchecked")
    public HashMap<String, String> feedbackUserExport(String userId) {
        HashMap<String, String> feedbackHashMap = new HashMap<>();
        String q = "SELECT * FROM " + TABLE_FEEDBACK_ANSWER + " WHERE " + KEY_UID + "=?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(q, new String[]{String.valueOf(userId)});

        if (cursor != null && cursor.moveToFirst()) {
            do {
                // Positions follow CREATE_FEEDBACK_ANSWER_TABLE: assessorid 0, uid 1, batch_id 2,
                // current_date_time 3, latitude 4, longitude 5, feedback_json 6.
                feedbackHashMap.put(KEY_ASSESSOR_ID, cursor.getString(0));
                feedbackHashMap.put(KEY_UID, cursor.getString(1));
                feedbackHashMap.put(KEY_BATCH_ID, cursor.getString(2));
                feedbackHashMap.put(KEY_DATE_TIME, cursor.getString(3));
                feedbackHashMap.put(KEY_LATITUDE, cursor.getString(4));
                feedbackHashMap.put(KEY_LONGITUDE, cursor.getString(5));

                // A plain Gson here, while the writer uses StorageHelper's instance; decoding into
                // a map of strings works with either as long as the stored JSON is a flat object.
                Gson gson = new Gson();
                String json = cursor.getString(6);

                HashMap<String, String> feedback = gson.fromJson(json,
                        new TypeToken<HashMap<String, String>>() {
                        }.getType());

                feedbackHashMap.putAll(feedback);
            }
            while (cursor.moveToNext());
        }
        cursor.close();
        return feedbackHashMap;
    }

    /**
     * Returns the image answers stored for a userid, reading positions 0 to 2 in the answer image
     * table's column order: userid, image, current_date_time.
     */
    public ArrayList<ImageAnswer> getImageAnswer(String userId) {
        ArrayList<ImageAnswer> imageAnswers = new ArrayList<>();
        String q = "SELECT * FROM " + TABLE_IMAGE_ANSWER + " WHERE " + KEY_USER_ID + "=?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(q, new String[]{String.valueOf(userId)});
        if (cursor.moveToFirst()) {
            do {
                ImageAnswer imageAnswer = new ImageAnswer();
                imageAnswer.setUserId(cursor.getString(0));
                imageAnswer.setImage(cursor.getString(1));
                imageAnswer.setCurrentDateTime(cursor.getString(2));
                imageAnswers.add(imageAnswer);
            }
            while (cursor.moveToNext());
        }
        cursor.close();
        return imageAnswers;
    }

    /**
     * Lists assessments for a batch with one type. The distinct flag drops rows that are identical
     * in all nine selected columns, so exact duplicates come back once.
     */
    public ArrayList<MarkInOut.PhysicalAssessmentsBean> getAssessmentList(String batchId, String type) {
        ArrayList<MarkInOut.PhysicalAssessmentsBean> physicalAssessmentsBeans = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // The projection order fixes the positions read below: batch_id 0, name 1, userid 2,
        // fathername 3, uid 4, mobile_no 5, time_id_out 6, id_image_out 7, type 8.
        Cursor cursor = db.query(true, TABLE_ASSESSMENTS, new String[]{KEY_BATCH_ID,
                        KEY_NAME, KEY_USER_ID, KEY_FATHER_NAME, KEY_UID, KEY_MOBILE_NO, KEY_TIME_ID, KEY_IMAGE_ID, KEY_TYPE},
                KEY_BATCH_ID + "=? AND " + KEY_TYPE + "=?", new String[]{batchId, type},
                null, null, null, null);

        if (cursor.moveToFirst()) {
            do {
                MarkInOut.PhysicalAssessmentsBean physicalAssessmentsBean = new MarkInOut.PhysicalAssessmentsBean();
                physicalAssessmentsBean.setBatchId(cursor.getString(0));
                physicalAssessmentsBean.setName(cursor.getString(1));
                physicalAssessmentsBean.setUserId(cursor.getString(2));
                physicalAssessmentsBean.setFatherName(cursor.getString(3));
                physicalAssessmentsBean.setUId(cursor.getString(4));
                physicalAssessmentsBean.setMobile(cursor.getString(5));
                physicalAssessmentsBean.setTimeOut(cursor.getString(6));
                physicalAssessmentsBean.setImageOut(cursor.getString(7));
                physicalAssessmentsBean.setType(cursor.getString(8));

                physicalAssessmentsBeans.add(physicalAssessmentsBean);
            }
            while (cursor.moveToNext());
        }
        cursor.close();
        return physicalAssessmentsBeans;
    }

    /**
     * Same as the two-argument version but returns assessments of every type for the batch.
     */
    public ArrayList<MarkInOut.PhysicalAssessmentsBean> getAssessmentList(String batchId) {
        ArrayList<MarkInOut.PhysicalAssessmentsBean> physicalAssessmentsBeans = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(true, TABLE_ASSESSMENTS, new String[]{KEY_BATCH_ID,
                        KEY_NAME, KEY_USER_ID, KEY_FATHER_NAME, KEY_UID, KEY_MOBILE_NO, KEY_TIME_ID, KEY_IMAGE_ID, KEY_TYPE},
                KEY_BATCH_ID + "=?", new String[]{batchId},
                null, null, null, null);

        if (cursor.moveToFirst()) {
            do {
                MarkInOut.PhysicalAssessmentsBean physicalAssessmentsBean = new MarkInOut.PhysicalAssessmentsBean();
                physicalAssessmentsBean.setBatchId(cursor.getString(0));
                physicalAssessmentsBean.setName(cursor.getString(1));
                physicalAssessmentsBean.setUserId(cursor.getString(2));
                physicalAssessmentsBean.setFatherName(cursor.getString(3));
                physicalAssessmentsBean.setUId(cursor.getString(4));
                physicalAssessmentsBean.setMobile(cursor.getString(5));
                physicalAssessmentsBean.setTimeOut(cursor.getString(6));
                physicalAssessmentsBean.setImageOut(cursor.getString(7));
                physicalAssessmentsBean.setType(cursor.getString(8));

                physicalAssessmentsBeans.add(physicalAssessmentsBean);
            }
            while (cursor.moveToNext());
        }
        cursor.close();
        return physicalAssessmentsBeans;
    }

    /**
     * Returns the stored location for a uid, or null when none exists; addUserLocation relies on
     * that null to decide between insert and update.
     */
    public UserLocation getUserLocation(String userId) {
        String countQuery = "SELECT * FROM " + TABLE_USER_LOCATION + " WHERE " + KEY_UID + "=?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(userId)});

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();

            // Only latitude and longitude are filled in, so the uid and paper set id on the
            // returned object stay at their defaults.
            UserLocation userLocation = new UserLocation();
            userLocation.setLatitude(cursor.getString(cursor.getColumnIndex(KEY_LATITUDE)));
            userLocation.setLongitude(cursor.getString(cursor.getColumnIndex(KEY_LONGITUDE)));

            cursor.close();
            return userLocation;
        }
        return null;
    }

    /**
     * Returns the single mark-in/out location row for a batch, or null when the batch id is null
     * or empty or no row matches.
     */
    public MarkInOut.LocationBean getMarkInOutLocation(String batchId) {
        if (TextUtils.isEmpty(batchId))
            return null;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_MARK_IN_OUT_LOCATION, new String[]{KEY_BATCH_ID,
                        KEY_LATITUDE, KEY_LONGITUDE, KEY_TYPE},
                KEY_BATCH_ID + "=?", new String[]{batchId},
                null, null, null, null);

        if (cursor != null && cursor.moveToFirst()) {
            // The constructor receives batch id, latitude, longitude and type in the projection's
            // order.
            MarkInOut.LocationBean locationBean = new MarkInOut.LocationBean(cursor.getString(0), cursor.getString(1),
                    cursor.getString(2), cursor.getString(3));
            cursor.close();
            return locationBean;
        }
        cursor.close();
        return null;
    }

    /**
     * Returns the user images stored for a uid; the batch id column is not copied onto the models.
     */
    public ArrayList<UserImage> userImageExport(String userId) {
        ArrayList<UserImage> userImages = new ArrayList<>();
        String q = "SELECT * FROM " + TABLE_USER_IMAGE + " WHERE " + KEY_UID + "=?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(q, new String[]{String.valueOf(userId)});
        if (cursor.moveToFirst()) {
            do {
                UserImage userImage = new UserImage();
                userImage.setUserId(cursor.getString(cursor.getColumnIndex(KEY_UID)));
                userImage.setImage(cursor.getString(cursor.getColumnIndex(KEY_IMAGE)));
                userImage.setDateTime(cursor.getString(cursor.getColumnIndex(KEY_DATE_TIME)));
                userImages.add(userImage);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return userImages;
    }

    /**
     * Batch-wide version of userImageExport, covering images from every user in the batch.
     */
    public ArrayList<UserImage> userImageBatchExport(String batchId) {
        ArrayList<UserImage> userImages = new ArrayList<>();
        String q = "SELECT * FROM " + TABLE_USER_IMAGE + " WHERE " + KEY_BATCH_ID + "=?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(q, new String[]{String.valueOf(batchId)});
        if (cursor.moveToFirst()) {
            do {
                UserImage userImage = new UserImage();
                userImage.setUserId(cursor.getString(cursor.getColumnIndex(KEY_UID)));
                userImage.setImage(cursor.getString(cursor.getColumnIndex(KEY_IMAGE)));
                userImage.setDateTime(cursor.getString(cursor.getColumnIndex(KEY_DATE_TIME)));
                userImages.add(userImage);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return userImages;
    }

    /**
     * Reads columns by position in the viva image table's creation order: uid 0, batch_id 1,
     * set_id 2, image 3, assessorid 4, current_date_time 5.
     */
    public ArrayList<VivaImage> vivaImageExport(String userId) {
        ArrayList<VivaImage> vivaImages = new ArrayList<>();
        String q = "SELECT * FROM " + TABLE_VIVA_IMAGE + " WHERE " + KEY_UID + "=?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(q, new String[]{String.valueOf(userId)});
        if (cursor.moveToFirst()) {
            do {
                VivaImage vivaImage = new VivaImage();
                vivaImage.setUserId(cursor.getString(0));
                vivaImage.setBatchId(cursor.getString(1));
                vivaImage.setSetId(cursor.getString(2));
                vivaImage.setImage(cursor.getString(3));
                vivaImage.setAssessorId(cursor.getString(4));
                vivaImage.setDateTime(cursor.getString(5));
                vivaImages.add(vivaImage);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return vivaImages;
    }

    /**
     * Batch-wide version of vivaImageExport, with the same positional mapping.
     */
    public ArrayList<VivaImage> vivaImageBatchExport(String batchId) {
        ArrayList<VivaImage> vivaImages = new ArrayList<>();
        String q = "SELECT * FROM " + TABLE_VIVA_IMAGE + " WHERE " + KEY_BATCH_ID + "=?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(q, new String[]{String.valueOf(batchId)});
        if (cursor.moveToFirst()) {
            do {
                VivaImage vivaImage = new VivaImage();
                vivaImage.setUserId(cursor.getString(0));
                vivaImage.setBatchId(cursor.getString(1));
                vivaImage.setSetId(cursor.getString(2));
                vivaImage.setImage(cursor.getString(3));
                vivaImage.setAssessorId(cursor.getString(4));
                vivaImage.setDateTime(cursor.getString(5));
                vivaImages.add(vivaImage);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return vivaImages;
    }

    /**
     * Returns the user's assessments keyed by their type value, so the caller can fetch, for
     * example, the markout_id entry directly.
     */
    public HashMap<String, MarkInOut.PhysicalAssessmentsBean> getAssessment(String userId) {
        HashMap<String, MarkInOut.PhysicalAssessmentsBean> physicalAssessmentsBeans = new HashMap<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(true, TABLE_ASSESSMENTS, new String[]{KEY_BATCH_ID,
                        KEY_NAME, KEY_USER_ID, KEY_FATHER_NAME, KEY_UID, KEY_MOBILE_NO, KEY_TIME_ID, KEY_IMAGE_ID, KEY_TYPE},
                KEY_USER_ID + "=?", new String[]{userId},
                null, null, null, null);

        if (cursor == null) {
            return physicalAssessmentsBeans;
        }
        if (cursor.moveToFirst()) {
            do {
                MarkInOut.PhysicalAssessmentsBean physicalAssessmentsBean = new MarkInOut.PhysicalAssessmentsBean();
                physicalAssessmentsBean.setBatchId(cursor.getString(0));
                physicalAssessmentsBean.setName(cursor.getString(1));
                physicalAssessmentsBean.setUserId(cursor.getString(2));
                physicalAssessmentsBean.setFatherName(cursor.getString(3));
                physicalAssessmentsBean.setUId(cursor.getString(4));
                physicalAssessmentsBean.setMobile(cursor.getString(5));
                physicalAssessmentsBean.setTimeOut(cursor.getString(6));
                physicalAssessmentsBean.setImageOut(cursor.getString(7));
                physicalAssessmentsBean.setType(cursor.getString(8));

                // Keying by type means that if two rows share a type, the later one in cursor
                // order replaces the earlier one in the map.
                physicalAssessmentsBeans.put(cursor.getString(8), physicalAssessmentsBean);
            }
            while (cursor.moveToNext());
        }
        cursor.close();
        return physicalAssessmentsBeans;
    }

    /**
     * True when any assessment row has both this userid and this type; it backs the
     * insert-or-update choice in addAssessment.
     */
    private boolean isExistAssessment(String userId, String type) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(true, TABLE_ASSESSMENTS, new String[]{KEY_BATCH_ID,
                        KEY_NAME, KEY_USER_ID, KEY_FATHER_NAME, KEY_UID, KEY_MOBILE_NO, KEY_TIME_ID, KEY_IMAGE_ID, KEY_TYPE},
                KEY_USER_ID + "=? AND " + KEY_TYPE + "=?", new String[]{userId, type},
                null, null, null, null);

        if (cursor != null) {
            cursor.moveToFirst();
        }

        int count = cursor.getCount();
        cursor.close();
        return count > 0;
    }

    /**
     * Looks up the first user row whose userid matches. It returns a new, empty
     * UserDetailResponse, not null, when none matches, and it does not read dob, image or address.
     */
    public UserDetailResponse getUser(String userId, String password) {
        String countQuery = "SELECT * FROM " + TABLE_USER + " WHERE " + KEY_USER_ID + "=?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(userId)});

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();

            UserDetailResponse user = new UserDetailResponse();
            user.setBatchId(cursor.getString(cursor.getColumnIndex(KEY_BATCH_ID)));
            user.setUserType(cursor.getString(cursor.getColumnIndex(KEY_USER_TYPE)));
            user.setUserId(cursor.getString(cursor.getColumnIndex(KEY_USER_ID)));
            user.setUserPassword(cursor.getString(cursor.getColumnIndex(KEY_U_PASSWORD)));
            user.setUid(cursor.getString(cursor.getColumnIndex(KEY_UID)));
            user.setName(cursor.getString(cursor.getColumnIndex(KEY_NAME)));
            user.setFatherName(cursor.getString(cursor.getColumnIndex(KEY_FATHER_NAME)));
            user.setMobileNumber(cursor.getString(cursor.getColumnIndex(KEY_MOBILE_NO)));
            user.setJobRollId(cursor.getString(cursor.getColumnIndex(KEY_JOB_ROLL_ID)));
            user.setTheoryPaperSetId(cursor.getString(cursor.getColumnIndex(KEY_THEORY_PAPER_SET_ID)));
            user.setVivaPaperSetId(cursor.getString(cursor.getColumnIndex(KEY_VIVA_PAPER_SET_ID)));
            user.setClientId(cursor.getString(cursor.getColumnIndex(KEY_CLIENT_ID)));
            user.setAlternateLanId(cursor.getString(cursor.getColumnIndex(KEY_ALT_LANGUAGE)));
            cursor.close();
            return user;
        }
        // Callers get an empty object here, so a missing user shows up as null fields rather than
        // a null return.
        return new UserDetailResponse();
    }

    /**
     * Accepts either a uid or a userid. It first checks the uid column; only if nothing matches
     * does it search the userid column with the same argument. It returns null when neither
     * matches.
     */
    public UserDetailResponse getUserDetails(String userIdOrUid) {
        String uidQuery = "SELECT * FROM " + TABLE_USER + " WHERE " + KEY_UID + "=?";
        String[] args = new String[]{String.valueOf(userIdOrUid)};
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(uidQuery, args);

        boolean uidExist = false;
        if (cursor != null && cursor.getCount() > 0) {
            uidExist = true;
        }
        cursor.close();

        // For example, with the argument 42: if some row has uid 42, that row is read; otherwise
        // the row with userid 42 is read, and a uid match always takes priority.
        String userQuery = uidExist ? uidQuery : "SELECT * FROM " + TABLE_USER + " WHERE " + KEY_USER_ID + "=?";
        cursor = db.rawQuery(userQuery, args);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();

            UserDetailResponse user = new UserDetailResponse();
            // Positions 0 to 15 follow CREATE_USER_TABLE's column order, so this mapping silently
            // shifts if that order changes.
            user.setBatchId(cursor.getString(0));
            user.setUserType(cursor.getString(cursor.getColumnIndex(KEY_USER_TYPE)));
            user.setUserId(cursor.getString(2));
            user.setUserPassword(cursor.getString(3));
            user.setUid(cursor.getString(4));
            user.setName(cursor.getString(cursor.getColumnIndex(KEY_NAME)));
            user.setFatherName(cursor.getString(6));
            user.setMobileNumber(cursor.getString(7));
            user.setJobRollId(cursor.getString(8));
            user.setTheoryPaperSetId(cursor.getString(9));
            user.setVivaPaperSetId(cursor.getString(10));
            user.setAlternateLanId(cursor.getString(11));
            user.setDob(cursor.getString(12));
            user.setImage(cursor.getString(13));
            user.setClientId(cursor.getString(14));
            user.setAddress(cursor.getString(15));
            cursor.close();
            return user;
        }
        cursor.close();
        return null;
    }

    /**
     * Lists the batch's users but skips any row whose viva paper set id is null or empty.
     */
    public ArrayList<UserDetailResponse> filterUserList(String batchId) {
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT * FROM " + TABLE_USER + " WHERE " + KEY_BATCH_ID + "=?";
        ArrayList<UserDetailResponse> userDetailResponses = new ArrayList<>();

        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(batchId)});

        if (cursor == null) {
            return userDetailResponses;
        }

        if (cursor.moveToFirst()) {
            do {
                // TextUtils.isEmpty covers both null and empty text, so users without a viva paper
                // set are left out of the result.
                if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex(KEY_VIVA_PAPER_SET_ID)))) {
                    UserDetailResponse userDetailResponse = new UserDetailResponse();
                    userDetailResponse.setBatchId(cursor.getString(0));
                    userDetailResponse.setUserType(cursor.getString(1));
                    userDetailResponse.setUserId(cursor.getString(2));
                    userDetailResponse.setUserPassword(cursor.getString(3));
                    userDetailResponse.setUid(cursor.getString(4));
                    userDetailResponse.setName(cursor.getString(5));
                    userDetailResponse.setFatherName(cursor.getString(6));
                    userDetailResponse.setMobileNumber(cursor.getString(7));
                    userDetailResponse.setJobRollId(cursor.getString(8));
                    userDetailResponse.setTheoryPaperSetId(cursor.getString(9));
                    userDetailResponse.setVivaPaperSetId(cursor.getString(10));
                    userDetailResponse.setAlternateLanId(cursor.getString(11));
                    userDetailResponse.setDob(cursor.getString(12));
                    userDetailResponse.setImage(cursor.getString(13));
                    userDetailResponse.setAddress(cursor.getString(15));
                    // Client id is read by name, while address comes from position 15, both
                    // following CREATE_USER_TABLE's order.
                    userDetailResponse.setClientId(cursor.getString(cursor.getColumnIndex(KEY_CLIENT_ID)));
                    userDetailResponses.add(userDetailResponse);
                }
            }
            while (cursor.moveToNext());
            cursor.close();
        }
        return userDetailResponses;
    }

    /**
     * Rewrites the location columns on every row with this uid and returns the number changed;
     * called only after getUserLocation found a row.
     */
    private int updateUserLocation(UserLocation userLocation) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_UID, userLocation.getUserId());
        values.put(KEY_LONGITUDE, userLocation.getLongitude());
        values.put(KEY_LATITUDE, userLocation.getLatitude());
        values.put(KEY_PAPER_SET_ID, userLocation.getPaperTypeId());

        // updating row
        return db.update(TABLE_USER_LOCATION, values, KEY_UID + " = ?", new String[]{String.valueOf(userLocation.getUserId())});
    }

    /**
     * Rewrites latitude, longitude and type on the batch's row and returns the number changed; the
     * batch id in the values is the same one used to match.
     */
    private int updateMarkInOutLocation(MarkInOut.LocationBean locationBean) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_BATCH_ID, locationBean.getBatchId());
        values.put(KEY_LATITUDE, locationBean.getLatitude());
        values.put(KEY_LONGITUDE, locationBean.getLongitude());
        values.put(KEY_TYPE, locationBean.getType());

        // updating row
        return db.update(TABLE_MARK_IN_OUT_LOCATION, values, KEY_BATCH_ID + " = ?", new String[]{String.valueOf(locationBean.getBatchId())});
    }

    /**
     * Returns one string per log row matching both the userid and the paper set id, using
     * UserLog.toString for the text.
     */
    public ArrayList<String> logExport(String userId, String paperSetId) {
        ArrayList<String> userLogs = new ArrayList<>();
        String q = "SELECT * FROM " + TABLE_LOG + " WHERE " + KEY_USER_ID + "=?" + " AND " + KEY_PAPER_SET_ID + "=?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(q, new String[]{String.valueOf(userId), String.valueOf(paperSetId)});
        if (cursor == null) {
            return userLogs;
        }
        if (cursor.moveToFirst()) {
            do {
                UserLog userLog = new UserLog();
                userLog.setUserId(cursor.getString(cursor.getColumnIndex(KEY_USER_ID)));
                userLog.setDateTime(cursor.getString(cursor.getColumnIndex(KEY_DATE_TIME)));
                userLog.setDeviceId(cursor.getString(cursor.getColumnIndex(KEY_DEVICE_ID)));
                userLog.setScreenName(cursor.getString(cursor.getColumnIndex(KEY_SCREEN_NAME)));
                userLog.setDescription(cursor.getString(cursor.getColumnIndex(KEY_DESC)));
                // The paper set id is not copied onto the UserLog, so whatever toString prints for
                // it comes from the model's default, not from the row.
                userLogs.add(userLog.toString());
            }
            while (cursor.moveToNext());
        }
        cursor.close();
        return userLogs;
    }

    /**
     * Counts the batch's assessment rows whose type equals markout_id, ignoring letter case.
     */
    public int getAttendAssessmentSize(String batchId) {
        int count = 0;

        String countQuery = "SELECT * FROM " + TABLE_ASSESSMENTS + " WHERE " + KEY_BATCH_ID + "=?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(batchId)});

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();

            do {
                // Position 8 is the type column. For example, rows typed markout_id, MARKOUT_ID
                // and any other value give a count of 2.
                String assessment = cursor.getString(8);
                if ("markout_id".equalsIgnoreCase(assessment))
                    count++;
            }
            while (cursor.moveToNext());
        }
        cursor.close();
        return count;
    }

    /**
     * True as soon as at least one feedback answer row exists for the batch, regardless of which
     * user or type it belongs to.
     */
    public boolean isFeedbackDone(String batchId) {
        String countQuery = "SELECT * FROM " + TABLE_FEEDBACK_ANSWER + " WHERE " + KEY_BATCH_ID + "=?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(batchId)});

        if (cursor != null && cursor.getCount() > 0) {
            cursor.close();
            return true;
        }
        cursor.close();
        return false;
    }

    /**
     * Upserts a test time row keyed by uid and paper set id, stamped with the given batchId.
     */
    public void addUserArray(UserArray userArray, String batchId) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(KEY_UID, userArray.getuId());
        contentValues.put(KEY_BATCH_ID, batchId);
        contentValues.put(KEY_PAPER_SET_ID, userArray.getPaperSetId());
        contentValues.put(KEY_CONSUMED_TIME, userArray.getConsumedTime());
        contentValues.put(KEY_ATTENDANCE, userArray.getUserAttendance());
        contentValues.put(KEY_USER_START_TIME, userArray.getUserStartTime());
        contentValues.put(KEY_USER_END_TIME, userArray.getUserEndTime());

        // getUserArray returns null only when no row matches the pair, which chooses the insert
        // path; otherwise every column is overwritten.
        if (getUserArray(userArray.getuId(), userArray.getPaperSetId()) != null) {
            db.update(TABLE_TEST_TIME, contentValues, KEY_UID + " = ?" + " AND " + KEY_PAPER_SET_ID + "=?",
                    new String[]{String.valueOf(userArray.getuId()), String.valueOf(userArray.getPaperSetId())});
        } else {
            db.insert(TABLE_TEST_TIME, null, contentValues);
        }
        db.close();
    }

    /**
     * Returns the attendance, consumed time and start and end times for one uid and paper set
     * pair, or null when none is stored; uid and paper set id are not set on the result.
     */
    public UserArray getUserArray(String uid, String paperSetId) {
        String countQuery = "SELECT * FROM " + TABLE_TEST_TIME + " WHERE " + KEY_UID + "=?" + " AND " + KEY_PAPER_SET_ID + "=?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(uid), String.valueOf(paperSetId)});

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();

            UserArray userArray = new UserArray();
            userArray.setUserAttendance(cursor.getString(cursor.getColumnIndex(KEY_ATTENDANCE)));
            userArray.setConsumedTime(cursor.getString(cursor.getColumnIndex(KEY_CONSUMED_TIME)));
            userArray.setUserStartTime(cursor.getString(cursor.getColumnIndex(KEY_USER_START_TIME)));
            userArray.setUserEndTime(cursor.getString(cursor.getColumnIndex(KEY_USER_END_TIME)));
            cursor.close();
            return userArray;
        } else {
            return null;
        }
    }

    /**
     * Returns every test time row of the batch as UserArray objects, this time including uid and
     * paper set id; an empty list means none were stored.
     */
    public List<UserArray> getAllUserArray(String batchId) {
        String countQuery = "SELECT * FROM " + TABLE_TEST_TIME + " WHERE " + KEY_BATCH_ID + "=?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(batchId)});
        List<UserArray> userArrayList = new ArrayList<>();

        if (cursor != null && cursor.moveToFirst()) {
            do {
                UserArray userArray = new UserArray();
                userArray.setuId(cursor.getString(cursor.getColumnIndex(KEY_UID)));
                userArray.setPaperSetId(cursor.getString(cursor.getColumnIndex(KEY_PAPER_SET_ID)));
                userArray.setUserAttendance(cursor.getString(cursor.getColumnIndex(KEY_ATTENDANCE)));
                userArray.setConsumedTime(cursor.getString(cursor.getColumnIndex(KEY_CONSUMED_TIME)));
                userArray.setUserStartTime(cursor.getString(cursor.getColumnIndex(KEY_USER_START_TIME)));
                userArray.setUserEndTime(cursor.getString(cursor.getColumnIndex(KEY_USER_END_TIME)));

                userArrayList.add(userArray);
            } while (cursor.moveToNext());
            cursor.close();
        }

        return userArrayList;
    }
}
