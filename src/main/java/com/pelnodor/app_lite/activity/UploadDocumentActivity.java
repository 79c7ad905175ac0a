/*
 * Lets the user photograph documents and shows the shots as a horizontal strip of thumbnails. Each
 * of the four picture views starts the camera with clickImage(0). The bitmap that comes back in
 * onCameraResult is saved to the device media store, and its URI is appended to imageUriList, the
 * list the DocumentsAdapter renders, before the adapter is told to refresh.
 */
package com.pelnodor.app_lite.activity;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnodor.app_lite.R;
import com.pelnodor.app_lite.adapter.DocumentsAdapter;
import com.pelnodor.app_lite.base.BaseActivity;
import com.pelnodor.app_lite.custom.AddPictureView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class UploadDocumentActivity extends BaseActivity {

    private AddPictureView avpAttendance, avpResult, avpDocument, avpOther;
    private DocumentsAdapter mDocumentsAdapter;
    /**
     * The adapter is given this same list object, so additions made here appear after
     * notifyDataSetChanged.
     */
    protected List<Uri> imageUriList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        avpAttendance =findViewById(R.id.avp_attendance);
        avpResult = findViewById(R.id.avp_result);
        avpDocument = findViewById(R.id.avp_document);
        avpOther = findViewById(R.id.avp_other);

        RecyclerView rvDocuments = findViewById(R.id.rv_documents);
        rvDocuments.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mDocumentsAdapter = new DocumentsAdapter(this, imageUriList);
        rvDocuments.setAdapter(mDocumentsAdapter);
    }

    @Override
    protected void initListener() {
        avpAttendance.setOnCaptureAction(new AddPictureView.onClick() {
            @Override
            public void onCapture() {
                // All four views pass the same request code 0, so a result cannot be told apart by
                // which view started the capture.
                clickImage(0);
            }
        });
        avpResult.setOnCaptureAction(new AddPictureView.onClick() {
            @Override
            public void onCapture() {
                clickImage(0);
            }
        });
        avpDocument.setOnCaptureAction(new AddPictureView.onClick() {
            @Override
            public void onCapture() {
                clickImage(0);
            }
        });
        avpOther.setOnCaptureAction(new AddPictureView.onClick() {
            @Override
            public void onCapture() {
                clickImage(0);
            }
        });
    }

    @Override
    protected void bindDataWithUi() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_upload_document;
    }

    @Override
    public String getToolbarName() {
        return getResources().getString(R.string.text_toolbar_upload);
    }

    @Override
    protected void onCameraResult(Bitmap photoTaken) {
        // The base handling runs first; the photo is then saved, and its URI is added to the
        // strip.
        super.onCameraResult(photoTaken);
        Uri imageUri = getImageUri(getApplicationContext(), photoTaken);
        imageUriList.add(imageUri);
        mDocumentsAdapter.notifyDataSetChanged();
    }

    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // Inserts the bitmap into the shared image collection with the title "Title" and no
        // description, and turns the returned string into a Uri.
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    public String getRealPathFromURI(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        // Reads the DATA column of the first row only, and the cursor is closed before the path is
        // returned.
        cursor.moveToFirst();
        int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
        String path = cursor.getString(idx);
        cursor.close();
        return path;
    }
}
