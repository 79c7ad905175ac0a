/*
 * Loads the bundled sample import through SampleData and checks that it is valid and matches the
 * seed batch. It checks the batch id, the first user's name, the counts of questions, viva
 * questions and feedback entries, the first question's text in language "1", and the second
 * language's name.
 */
package com.pelnodor.app_lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelnodor.app_lite.api.importData.ImportDataResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SampleDataTest {

    @Test
    public void bundledDataIsAValidImportOfTheSeedBatch() {
        // The Robolectric application serves as the context, so no AppTest setup is needed.
        ImportDataResponse data = SampleData.getInstance().getImportData(RuntimeEnvironment.getApplication());
        assertTrue(data.isValid());
        assertEquals("success", data.getResponseStatus());
        assertEquals("B1", data.getBatchList().get(0).getBatchId());
        assertEquals("Ravi Kumar", data.getUserList().get(0).getName());
        assertEquals(6, data.getQuestionList().size());
        assertEquals("Which instrument measures electric current?", data.getQuestionList().get(0).getQuestionName("1"));
        assertEquals(4, data.getVivaQuestionList().size());
        assertEquals("Hindi", data.getLanguageResponseList().get(1).getLanguageName());
        assertEquals(6, data.getFeedbackResponseList().size());
    }
}
