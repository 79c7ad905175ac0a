/*
 * Gson model for two integer times read from the batch_array object, paper_time and
 * image_capture_time. A missing key leaves its field at 0.
 */
package com.pelnodor.app_lite.api.importData;

import com.google.gson.annotations.SerializedName;
import com.pelnodor.app_lite.common.ApiResponse;

public class TheoryTime extends ApiResponse {

    @SerializedName("paper_time")
    private int paperTime;

    @SerializedName("image_capture_time")
    private int imageCaptureTime;


    public int getPaperTime() {
        return paperTime;
    }
    public void setPaperTime(int paperTime) {
        this.paperTime = paperTime;
    }

    public int getImageCaptureTime() {
        return imageCaptureTime;
    }
    public void setImageCaptureTime(int imageCaptureTime) {
        this.imageCaptureTime = imageCaptureTime;
    }
}
