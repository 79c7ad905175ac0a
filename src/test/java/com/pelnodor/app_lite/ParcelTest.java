/*
 * Writes a user and a question into a Bundle, flattens it through a Parcel and reads it back. It
 * then compares the copies field by field, covering the question's localized names, options,
 * option images and nested expected answers.
 */
package com.pelnodor.app_lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Bundle;
import android.os.Parcel;

import com.google.gson.Gson;
import com.pelnodor.app_lite.api.importData.ImportDataResponse;
import com.pelnodor.app_lite.model.AssignmentQuestionResponse;
import com.pelnodor.app_lite.model.UserDetailResponse;
import com.pelnodor.app_lite.model.VivaQuestionResponse;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Intent extras and fragment arguments cross a Parcel, as between MarkInOut's and the exam's screens. */
public class ParcelTest extends AppTest {

    @Test
    public void userAndQuestionWithImagesAndExpectedAnswersSurviveAParcel() {
        ImportDataResponse data = SampleData.getInstance().getImportData(IbexApp.context);
        UserDetailResponse user = data.getUserList().get(0);
        AssignmentQuestionResponse question = data.getQuestionList().get(0);
        // Attaching every viva question as an expected answer makes the nested list cross the
        // parcel too.
        question.setExpectedAnswers(new ArrayList<>(data.getVivaQuestionList()));
        // Makes sure the option-image comparison at the end is not between two empty lists.
        assertFalse(question.getOptionImages().isEmpty());

        Bundle bundle = new Bundle();
        bundle.putParcelable("user_details", user);
        bundle.putParcelable("question", question);
        Parcel parcel = Parcel.obtain();
        bundle.writeToParcel(parcel, 0);
        // Rewinds so reading starts at the first byte written.
        parcel.setDataPosition(0);
        // The test's class loader lets the Bundle rebuild the app's Parcelable types.
        Bundle read = parcel.readBundle(getClass().getClassLoader());
        parcel.recycle();

        Gson gson = new Gson();
        // Serializing both users with Gson compares every field at once.
        assertEquals(gson.toJson(user), gson.toJson(read.<UserDetailResponse>getParcelable("user_details")));
        AssignmentQuestionResponse copy = read.getParcelable("question");
        assertEquals(question.getqCommonId(), copy.getqCommonId());
        assertEquals(question.getPaperTypeId(), copy.getPaperTypeId());
        assertEquals(question.getQuestionName("2"), copy.getQuestionName("2"));
        assertEquals(question.getOptionList("1"), copy.getOptionList("1"));
        assertEquals(question.getOptionImages(), copy.getOptionImages());
        assertEquals(expectedIds(question), expectedIds(copy));
    }

    /**
     * Joins each answer's question id and expected-question id with a slash, so the list
     * comparison checks both ids and their order.
     */
    private static List<String> expectedIds(AssignmentQuestionResponse question) {
        List<String> ids = new ArrayList<>();
        for (VivaQuestionResponse answer : question.getExpectedAnswers()) {
            ids.add(answer.getQuestionId() + "/" + answer.getExpectedQuestionId());
        }
        return ids;
    }
}
