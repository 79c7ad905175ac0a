/*
 * Holds one language's version of a question: its text and a map from option keys to option text.
 * It is parsed by Gson and passed as a Parcelable.
 */
package com.pelnodor.app_lite.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.pelnodor.app_lite.common.ApiResponse;

import java.util.HashMap;
import java.util.Map;

public class OptionResponse extends ApiResponse implements Parcelable {
    @SerializedName("q_name")
    private String questionName;

    @SerializedName("options")
    private Map<String, String> optionList;


    public String getQuestionName() {
        return questionName;
    }

    public Map<String, String> getOptionList() {
        return optionList;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(questionName);
        // The entry count goes first so the reader knows how many key and value pairs follow. Each
        // entry is then written as its key followed by its value.
        dest.writeInt(optionList.size());
        for (Map.Entry<String, String> entry : optionList.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
    }

    /**
     * Needed by Gson to create the object before it fills the fields.
     */
    public OptionResponse() {
    }

    protected OptionResponse(Parcel in) {
        questionName = in.readString();
        int size = in.readInt();
        // Rebuilt as a HashMap sized to the count, so the original map's iteration order is not
        // guaranteed after a parcel round trip.
        optionList = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            optionList.put(in.readString(), in.readString());
        }

    }

    public static final Creator<OptionResponse> CREATOR = new Creator<OptionResponse>() {
        @Override
        public OptionResponse createFromParcel(Parcel source) {
            return new OptionResponse(source);
        }

        @Override
        public OptionResponse[] newArray(int size) {
            return new OptionResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
