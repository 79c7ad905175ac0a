/*
 * Lazily created singleton that reads the bundled asset data.txt as text and parses it with
 * StorageHelper's shared Gson into an ImportDataResponse. getImportData is the entry point, and
 * getJsonString does the reading.
 */
package com.pelnodor.app_lite;

import android.content.Context;

import com.google.gson.Gson;
import com.pelnodor.app_lite.api.importData.ImportDataResponse;
import com.pelnodor.app_lite.util.StorageHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SampleData {
    private static SampleData _instance;

    public static SampleData getInstance() {
        if(_instance == null) {
            _instance = new SampleData();
        }

        return _instance;
    }

    public ImportDataResponse getImportData(Context context) {
        Gson gson = StorageHelper.getInstance().getGson();
        return gson.fromJson(getJsonString(context), ImportDataResponse.class);
    }


    /**
     * Reads the asset in chunks the size of its initial available() estimate, collects them in a
     * ByteArrayOutputStream and decodes the bytes with the platform default charset. On any
     * IOException it prints the trace and returns an empty string, for which Gson's fromJson
     * yields null, so callers of getImportData must handle null.
     */
    private String getJsonString(Context context) {
        try {
            InputStream is = context.getResources().getAssets().open("data.txt");
            int size = is.available();
            byte[] buffer = new byte[size];
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            int read;
            while ((read = is.read(buffer)) > 0) {
                byteArrayOutputStream.write(buffer, 0, read);
            }
            byteArrayOutputStream.close();
            is.close();
            return byteArrayOutputStream.toString();
        } catch (IOException ex) {
            ex.printStackTrace();
            return "";
        }
    }



    private SampleData() {

    }
}
