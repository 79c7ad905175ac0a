/*
 * Bundles viva images, user images, a theory location and batch attendance records into one Gson
 * payload. Fields are keyed by their SerializedName values and sent with any fields inherited from
 * ExportDataWrapper. Accessors store and return references unchanged.
 */
package com.pelnodor.app_lite.model.export;

import com.google.gson.annotations.SerializedName;
import com.pelnodor.app_lite.api.exportData.ExportDataWrapper;

import java.util.List;

/**
 * Image and attendance part of the export. With Gson's default settings, a field left null is left
 * out of the JSON.
 */
public class CompleteImageExportData extends ExportDataWrapper {

    public List<VivaImage> getVivaImage() {
        return vivaImage;
    }

    public void setVivaImage(List<VivaImage> vivaImage) {
        this.vivaImage = vivaImage;
    }

    /**
     * Declared below its accessors; Gson finds fields by reflection, so where the field sits does
     * not change its key.
     */
    @SerializedName("viva_image")
    private List<VivaImage> vivaImage;

    @SerializedName("user_image")
    private List<UserImage> userImages;

    @SerializedName("location")
    private TheoryLocation theoryLocation;

    /**
     * Each AttendenceDetail becomes one object in this array, keyed "uid", "batch_id", "time",
     * "image", "type", "latitude" and "longitude".
     */
    @SerializedName("batch_attendance")
    private List<AttendenceDetail> batchAttendance;

    public List<UserImage> getUserImages() {
        return userImages;
    }

    public void setUserImages(List<UserImage> userImages) {
        this.userImages = userImages;
    }

    public TheoryLocation getTheoryLocation() {
        return theoryLocation;
    }

    public void setTheoryLocation(TheoryLocation theoryLocation) {
        this.theoryLocation = theoryLocation;
    }

    public List<AttendenceDetail> getBatchAttendance() {
        return batchAttendance;
    }

    public void setBatchAttendance(List<AttendenceDetail> batchAttendance) {
        this.batchAttendance = batchAttendance;
    }
}
