package com.pelnodor.app_lite.common;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class ApiResponse {

    @SerializedName("status")
    private String responseStatus;

    @SerializedName("message")
    private String message;

    public String getResponseStatus() {
        return responseStatus;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Decides whether a 2xx body reaches onSuccess. The status itself is left to the callers.
     */
    public boolean isValid() {
        return true;
    }

    /**
     * Writes the size (-1 for null) and then each key and value.
     */
    protected void writeMap(Parcel dest, Map<String, String> map) {
        if (map == null) {
            dest.writeInt(-1);
            return;
        }
        dest.writeInt(map.size());
        for (Map.Entry<String, String> entry : map.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
    }

    /**
     * Reads what writeMap wrote. The entries go into the given map; a null map only skips them.
     */
    protected void readMap(Parcel in, Map<String, String> map) {
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            String key = in.readString();
            String value = in.readString();
            if (map != null) {
                map.put(key, value);
            }
        }
    }
}
