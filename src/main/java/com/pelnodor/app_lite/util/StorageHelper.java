/*
 * Keeps the app's offline data as Gson JSON strings in a SnappyDB key-value store reached through
 * one shared instance. Import responses are split into batch, question, viva, language and
 * feedback records, and user import data into records under "um_key_" keys, with users also handed
 * to DbHelper. Getters read a key back, decode it with a TypeToken and may filter by client, paper
 * set or user type, falling back to an empty list, map or string, zero, false or null. Which
 * question, language and feedback keys are read depends on the last call to setDataAssessorKey or
 * setDataUserKey, which rewrite static DataKey fields. init must run before any read or write,
 * since every call goes through the static database handle it opens.
 */
package com.pelnodor.app_lite.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelnodor.app_lite.api.importData.ImportDataResponse;
import com.pelnodor.app_lite.api.importData.TheoryTime;
import com.pelnodor.app_lite.api.importData.UserImportData;
import com.pelnodor.app_lite.api.login.AppLanguageResponse;
import com.pelnodor.app_lite.common.DataKey;
import com.pelnodor.app_lite.model.AssignmentQuestionResponse;
import com.pelnodor.app_lite.model.BatchDetailResponse;
import com.pelnodor.app_lite.model.FeedbackResponse;
import com.pelnodor.app_lite.model.LanguageResponse;
import com.pelnodor.app_lite.model.QuestionResponse;
import com.pelnodor.app_lite.model.TheoryAnswer;
import com.pelnodor.app_lite.model.UserDetailResponse;
import com.pelnodor.app_lite.model.VivaAnswer;
import com.pelnodor.app_lite.model.VivaQuestionResponse;
import com.snappydb.DB;
import com.snappydb.DBFactory;
import com.snappydb.SnappydbException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StorageHelper {
    /**
     * Keys for the records written by storeImportData and blanked by clearImportData.
     */
    private static final String KEY_BATCH_RECORD = "batch_record";
    private static final String KEY_QUESTION_LIST = "question_list";
    private static final String KEY_VIVA_LIST = "viva_list";
    private static final String KEY_LANGUAGE_LIST = "language_list";
    private static final String KEY_FEEDBACK_LIST = "feedback_list";

    private static final String KEY_INSTRUCTION_TEXT = "instruction";

    /**
     * Written only by storeAppLanguages; clearImportData leaves this record in place.
     */
    private static final String KEY_APP_LANGUAGE_LIST = "app_language_list";

    private static StorageHelper _instance;
    private Gson mGson = new Gson();
    /**
     * Static handle shared by every call; it stays null until init opens it, and clearData
     * replaces it with a freshly opened store.
     */
    private static DB snappydb;

    /**
     * Creates the instance on first use and returns that same object on every later call.
     */
    public static StorageHelper getInstance() {
        if (_instance == null) {
            _instance = new StorageHelper();
        }
        return _instance;
    }

    private static final String KEY_USER_LIST = "user_array";

    private StorageHelper() {

    }

    public Gson getGson() {
        return mGson;
    }

    /**
     * This function loads a DB instance that contains our
     * application data.
     */
    public void init(Context context) {
        try {
            // If opening throws, the exception is only printed and the handle keeps its previous
            // value, which is null on the first run.
            snappydb = DBFactory.open(context);
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Points the shared DataKey question, feedback and language keys at the records written by
     * storeImportData, so getAssignmentQuestionList, getFeedbackList and getLanguageList read the
     * imported lists.
     */
    public void setDataAssessorKey() {
        DataKey.KEY_QUESTIONS = StorageHelper.KEY_QUESTION_LIST;
        DataKey.KEY_FEEDBACK = StorageHelper.KEY_FEEDBACK_LIST;
        DataKey.KEY_LANG_RECORD = StorageHelper.KEY_LANGUAGE_LIST;

    }

    /**
     * Points the same DataKey fields at the "um_key_" records written by storeUserImportData;
     * these strings must match the keys used there, or the getters find nothing.
     */
    public void setDataUserKey() {
        DataKey.KEY_QUESTIONS = "um_key_questions";
        DataKey.KEY_FEEDBACK = "um_key_feedback";
        DataKey.KEY_LANG_RECORD = "um_key_lang_record";

    }

    public void storeAppLanguages(List<AppLanguageResponse> list) {
        // A null or empty list is skipped, so the languages stored earlier are kept.
        if (list != null && !list.isEmpty()) {
            try {
                String listStr = mGson.toJson(list);
                snappydb.put(KEY_APP_LANGUAGE_LIST, listStr);
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        }
    }

    public List<AppLanguageResponse> getAppLanguages() {
        try {
            // An empty stored string or a failed read falls through to a new empty list.
            String string = snappydb.get(KEY_APP_LANGUAGE_LIST);
            if (!TextUtils.isEmpty(string)) {
                // The anonymous TypeToken subclass keeps the generic element type, which Gson
                // needs to build list items of the right class instead of plain maps.
                Type listType = new TypeToken<List<AppLanguageResponse>>() {
                }.getType();
                return mGson.fromJson(string, listType);
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    public void storeImportData(ImportDataResponse importDataResponse) {
        // The records are written one by one with no rollback: if any put throws, the records
        // before it stay written and the ones after it keep their old values.
        try {
            String batchStr = mGson.toJson(importDataResponse.getBatchList());
            snappydb.put(KEY_BATCH_RECORD, batchStr);

            // Users go to DbHelper's database rather than to SnappyDB.
            DbHelper.getInstance().addUserList(importDataResponse.getUserList());

            String questionListStr = mGson.toJson(importDataResponse.getQuestionList());
            snappydb.put(KEY_QUESTION_LIST, questionListStr);

            String vivaListStr = mGson.toJson(importDataResponse.getVivaQuestionList());
            snappydb.put(KEY_VIVA_LIST, vivaListStr);

            String languageListStr = mGson.toJson(importDataResponse.getLanguageResponseList());
            snappydb.put(KEY_LANGUAGE_LIST, languageListStr);

            String feedbackListStr = mGson.toJson(importDataResponse.getFeedbackResponseList());
            snappydb.put(KEY_FEEDBACK_LIST, feedbackListStr);

        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }

    public void storeUserImportData(UserImportData userImportData) {
        try {
            // The user details are kept both here, where isExistInUserTable reads them, and in
            // DbHelper through updateUser.
            String userImportStr = mGson.toJson(userImportData.getUserDetails());
            snappydb.put("um_key_user_detail", userImportStr);
            DbHelper.getInstance().updateUser(userImportData.getUserDetails());

            // Read back by getTheoryTime.
            String theoryTimeStr = mGson.toJson(userImportData.getTheoryTime());
            snappydb.put("um_key_theory_time", theoryTimeStr);


            // These three keys are the ones setDataUserKey assigns, so the question, language and
            // feedback getters read them once that mode is set.
            String languageListStr = mGson.toJson(userImportData.getLanguage());
            snappydb.put("um_key_lang_record", languageListStr);

            String feedbackListStr = mGson.toJson(userImportData.getFeedback());
            snappydb.put("um_key_feedback", feedbackListStr);

            String questionListStr = mGson.toJson(userImportData.getQuestion());
            snappydb.put("um_key_questions", questionListStr);


        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }

    public void putInt(String key, int value) {
        try {
            snappydb.putInt(key, value);
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 when the read throws, so a stored 0 and a failed read look the same to the caller.
     */
    public int getInt(String key) {
        try {
            return snappydb.getInt(key);
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns null, not an empty object, when no time is stored or the read fails, so callers must
     * check for it.
     */
    public TheoryTime getTheoryTime() {
        try {
            String timeString = snappydb.get("um_key_theory_time");
            if (!TextUtils.isEmpty(timeString)) {
                return mGson.fromJson(timeString, TheoryTime.class);
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Only one user detail record is stored, so this is true only when the entered id equals its
     * uid exactly, case included, and false when nothing is stored or the read fails.
     */
    public boolean isExistInUserTable(String enteredUserId) {
        try {
            String userString = snappydb.get("um_key_user_detail");
            if (!TextUtils.isEmpty(userString)) {
                UserDetailResponse userDetails = mGson.fromJson(userString, UserDetailResponse.class);
                String userIDInTable = userDetails.getUid();
                return enteredUserId.equals(userIDInTable);
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the raw stored string, or "" when the read throws; nothing in this class writes this
     * key.
     */
    public String getInstruction() {
        try {
            return snappydb.get(KEY_INSTRUCTION_TEXT);
        } catch (SnappydbException e) {
            return "";
        }
    }

    public List<BatchDetailResponse> getBatchList() {
        try {
            String string = snappydb.get(KEY_BATCH_RECORD);
            if (!TextUtils.isEmpty(string)) {
                Type listType = new TypeToken<List<BatchDetailResponse>>() {
                }.getType();
                return mGson.fromJson(string, listType);
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * Keeps batches whose client id equals clientId ignoring case, so "ab" matches "AB", in the
     * order they were stored.
     */
    public List<BatchDetailResponse> getBatchList(String clientId) {
        try {
            String string = snappydb.get(KEY_BATCH_RECORD);
            if (!TextUtils.isEmpty(string)) {
                Type listType = new TypeToken<List<BatchDetailResponse>>() {
                }.getType();
                List<BatchDetailResponse> list = mGson.fromJson(string, listType);
                List<BatchDetailResponse> newList = new ArrayList<>();
                for (BatchDetailResponse response : list) {
                    if (clientId.equalsIgnoreCase(response.getClientId())) {
                        newList.add(response);
                    }
                }
                return newList;
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * Scans the full batch list and returns the first batch whose id matches ignoring case; with
     * no match it returns a new empty BatchDetailResponse rather than null.
     */
    public BatchDetailResponse getBatchDetails(String batchId) {
        BatchDetailResponse response = new BatchDetailResponse();
        List<BatchDetailResponse> list = getBatchList();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getBatchId().equalsIgnoreCase(batchId)) {
                return list.get(i);
            }
        }
        return response;
    }

    /**
     * Reads whichever question key DataKey currently holds, decodes it as
     * AssignmentQuestionResponse items and keeps those whose paper set id matches paperId ignoring
     * case; they can be added to the QuestionResponse list because they are assignable to that
     * type.
     */
    public List<QuestionResponse> getAssignmentQuestionList(String paperId) {
        List<QuestionResponse> newList = new ArrayList<>();
        try {
            String str = snappydb.get(DataKey.KEY_QUESTIONS);
            if (!TextUtils.isEmpty(str)) {
                Type listType = new TypeToken<List<AssignmentQuestionResponse>>() {
                }.getType();
                List<AssignmentQuestionResponse> list = mGson.fromJson(str, listType);

                for (AssignmentQuestionResponse temp : list) {
                    if (temp.getPaperSetId().equalsIgnoreCase(paperId)) {
                        newList.add(temp);
                    }
                }

            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        return newList;
    }

    /**
     * Unlike questions, languages and feedback, the viva list always comes from the fixed import
     * key, whatever DataKey mode is set.
     */
    public List<VivaQuestionResponse> getVivaList() {
        try {
            String string = snappydb.get(KEY_VIVA_LIST);
            if (!TextUtils.isEmpty(string)) {
                Type listType = new TypeToken<List<VivaQuestionResponse>>() {
                }.getType();
                return mGson.fromJson(string, listType);
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * Reads the language key chosen by the last DataKey setter; an empty record or failed read
     * gives an empty list.
     */
    public List<LanguageResponse> getLanguageList() {
        try {
            String str = snappydb.get(DataKey.KEY_LANG_RECORD);
            if (!TextUtils.isEmpty(str)) {
                Type listType = new TypeToken<List<LanguageResponse>>() {
                }.getType();
                return mGson.fromJson(str, listType);
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * Filters feedback on each entry's user type, compared ignoring case with the given
     * paperSetId; the result is empty when nothing matches or the read fails.
     */
    public List<FeedbackResponse> getFeedbackList(String paperSetId) {
        List<FeedbackResponse> list = new ArrayList<>();
        try {
            String str = snappydb.get(DataKey.KEY_FEEDBACK);
            if (!TextUtils.isEmpty(str)) {
                Type listType = new TypeToken<List<FeedbackResponse>>() {
                }.getType();
                List<FeedbackResponse> tempList = mGson.fromJson(str, listType);
                for (FeedbackResponse response : tempList) {
                    if (response.getUserType().equalsIgnoreCase(paperSetId)) {
                        list.add(response);
                    }
                }
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * An empty id is ignored. The map is stored under the id plus "_viva", apart from the theory
     * answers stored under the bare id.
     */
    public void setVivaSelectedOption(String paperSetId, HashMap<String, VivaAnswer> list) {
        if (TextUtils.isEmpty(paperSetId)) {
            return;
        }
        try {
            String storeStr = mGson.toJson(list);
            snappydb.put(paperSetId + "_viva", storeStr);
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }

    /**
     * For id "P1" this reads "P1_viva"; a blank record or failed read gives an empty map.
     */
    public HashMap<String, VivaAnswer> getVivaSelectedOption(String paperSetId) {
        try {
            String str = snappydb.get(paperSetId + "_viva");
            if (!TextUtils.isEmpty(str)) {
                Type type = new TypeToken<HashMap<String, VivaAnswer>>() {
                }.getType();
                return mGson.fromJson(str, type);
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        return new HashMap<>();
    }

    /**
     * Stores the answers under the id itself, so for "P1" the key is "P1", beside "P1_viva" and
     * "P1_mark_review"; an empty id is ignored.
     */
    public void setTheorySelectedOption(String paperSetId, HashMap<String, TheoryAnswer> theoryAnswers) {
        if (TextUtils.isEmpty(paperSetId)) {
            return;
        }
        try {
            String storeStr = mGson.toJson(theoryAnswers);
            snappydb.put(paperSetId, storeStr);
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }

    /**
     * markList is stored as given, with no JSON encoding, under the id plus "_mark_review"; an
     * empty id is ignored.
     */
    public void setMarkForReview(String paperSetId, String markList) {
        if (TextUtils.isEmpty(paperSetId)) {
            return;
        }
        try {

            snappydb.put(paperSetId+"_mark_review", markList);
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the stored string as it is, or "" for an empty id or a failed read.
     */
    public String getMarkForReview(String paperSetId) {
        if (TextUtils.isEmpty(paperSetId)) {
            return "";
        }
        try {

            return snappydb.get(paperSetId+"_mark_review");
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Reads the bare-id key written by setTheorySelectedOption and decodes it as a map; empty
     * stored text or a failed read gives an empty map.
     */
    public HashMap<String, TheoryAnswer> getTheorySelectedOption(String paperSetId) {
        try {
            String str = snappydb.get(paperSetId);
            if (!TextUtils.isEmpty(str)) {
                Type type = new TypeToken<HashMap<String, TheoryAnswer>>() {
                }.getType();
                return mGson.fromJson(str, type);
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        return new HashMap<>();
    }

    /**
     * Overwrites the five import records with empty strings instead of removing them, so the
     * getters see empty text and return empty lists; app languages and "um_key_" records are left
     * untouched.
     */
    public void clearImportData() {
        try {
            snappydb.put(KEY_BATCH_RECORD, "");

            snappydb.put(KEY_QUESTION_LIST, "");

            snappydb.put(KEY_VIVA_LIST, "");

            snappydb.put(KEY_LANGUAGE_LIST, "");

            snappydb.put(KEY_FEEDBACK_LIST, "");

        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Destroys the database, clears the DbHelper data
     * and opens a fresh database.
     */
    public boolean clearData(Context context) {
        try {
            // If destroy throws, DbHelper is not cleared, no new store is opened and false is
            // returned.
            snappydb.destroy();
            DbHelper.getInstance().onClear(DbHelper.getInstance().getWritableDatabase());
            // Reopening is needed because the static handle still refers to the destroyed store.
            init(context);
            return true;
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        return false;
    }
}
