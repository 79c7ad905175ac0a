/*
 * Runs the mark-in/mark-out screen for one user. It has four picture slots: an in photo, an in
 * document, an out photo and an out document. Each slot checks attendance or ordering before the
 * camera opens. Each returned picture is tagged by the slot stored in imageId, saved locally as an
 * assessment plus a location record, and then exported when a network is available. Attendance is
 * a UserArray row keyed by uid and viva paper set, written both by the absent/present toggle and
 * by mark-in captures.
 */
package com.pelnodor.app_lite.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnodor.app_lite.R;
import com.pelnodor.app_lite.api.exportData.ExportRequest;
import com.pelnodor.app_lite.api.exportData.ExportResponse;
import com.pelnodor.app_lite.api.exportData.ExportService;
import com.pelnodor.app_lite.base.BaseActivity;
import com.pelnodor.app_lite.common.ApiCallback;
import com.pelnodor.app_lite.common.ApiException;
import com.pelnodor.app_lite.custom.AddPictureView;
import com.pelnodor.app_lite.model.MarkInOut;
import com.pelnodor.app_lite.model.UserDetailResponse;
import com.pelnodor.app_lite.model.export.UserArray;
import com.pelnodor.app_lite.util.Constant;
import com.pelnodor.app_lite.util.DbHelper;
import com.pelnodor.app_lite.util.IbexAlert;
import com.pelnodor.app_lite.util.LocationService;
import com.pelnodor.app_lite.util.PreferenceUtils;
import com.pelnodor.app_lite.util.UIHelper;

import java.util.HashMap;

import retrofit2.Call;

public class MarkInOutActivity extends BaseActivity {


    /**
     * These views also hold the screen's progress: validate and isMarkInDone treat a slot as done
     * when its getBitmap returns non-null, whether the picture was just captured or restored from
     * the database.
     */
    private AddPictureView avpInPhoto, avpInDocument, avpOutPhoto, avpOutDocument;
    /**
     * Set by the capture handlers so onCameraResult knows which slot the incoming picture belongs
     * to: MARK_IN_PHOTO markin_photo, MARK_IN_DOCUMENT markin_id, MARK_OUT_PHOTO markout_photo,
     * MARK_OUT_DOCUMENT markout_id.
     */
    private int imageId = 0;
    private TextView tvMarkAbsent;
    private UserDetailResponse userDetails;
    /**
     * When true, onResume rebinds the whole UI from stored data and resets the flag.
     */
    private boolean isVivaClick = false;
    /**
     * Stored assessments keyed by type string (markin_photo, markin_id, markout_photo,
     * markout_id), loaded in initView and read in bindDataWithUi to restore pictures.
     */
    private HashMap<String, MarkInOut.PhysicalAssessmentsBean> assessmentsByType = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // The user_details extra must be present, because every later method dereferences
        // userDetails without a null check.
        userDetails = getIntent().getParcelableExtra("user_details");
        assessmentsByType = DbHelper.getInstance().getAssessment(userDetails.getUserId());
        avpInPhoto = findViewById(R.id.avp_in_photo);
        avpInDocument = findViewById(R.id.avp_in_document);
        avpOutPhoto = findViewById(R.id.avp_out_photo);
        avpOutDocument = findViewById(R.id.avp_out_document);
        tvMarkAbsent=findViewById(R.id.tv_mark_absent);
    }

    @Override
    protected void initListener() {
        // The in-slots only refuse an explicitly absent user, while the out-slots go through
        // validate, which also requires both in-pictures and a finished viva, so mark-out cannot
        // start before mark-in.
        avpInPhoto.setOnCaptureAction(new AddPictureView.onClick() {
            @Override
            public void onCapture() {
                if (!isUserAbsent(avpInPhoto)) {
                    // onCameraResult switches on imageId to decide which slot and type the picture
                    // belongs to, so it must be set here for every capture.
                    clickImage(1);
                    imageId = Constant.MARK_IN_PHOTO;
                }
            }
        });
        avpInDocument.setOnCaptureAction(new AddPictureView.onClick() {
            @Override
            public void onCapture() {
                if (!isUserAbsent(avpInDocument)) {
                    clickImage(0);
                    imageId = Constant.MARK_IN_DOCUMENT;
                }

            }
        });
        avpOutPhoto.setOnCaptureAction(new AddPictureView.onClick() {
            @Override
            public void onCapture() {
                if (validate(avpInDocument)) {
                    clickImage(1);
                    imageId = Constant.MARK_OUT_PHOTO;
                }
            }
        });
        avpOutDocument.setOnCaptureAction(new AddPictureView.onClick() {
            @Override
            public void onCapture() {
                if (validate(avpOutDocument)) {
                    clickImage(0);
                    imageId = Constant.MARK_OUT_DOCUMENT;
                }
            }
        });
        tvMarkAbsent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing row or a missing attendance value counts as present, so on a fresh
                // user the first tap records absent.
                UserArray userArray = DbHelper.getInstance().getUserArray(userDetails.getUid(),userDetails.getVivaPaperSetId());
                boolean isPresent = userArray == null || userArray.getUserAttendance() == null || userArray.getUserAttendance().equals("present");
                 // getUserArray creates the row when none exists and stamps uid and paper set id
                 // either way, so the write below always has a keyed record.
                 userArray=getUserArray(userArray);
                if (!isPresent){
                    // The label names the action the next tap will perform, not the current state.
                    tvMarkAbsent.setText("Mark Absent");
                    userArray.setUserAttendance("present");
                    DbHelper.getInstance().addUserArray(userArray,userDetails.getBatchId());
                    UIHelper.showSnackBar(tvMarkAbsent,"User Mark Present", IbexAlert.SUCCESS);
                }else {
                    tvMarkAbsent.setText("Mark Present");
                    userArray.setUserAttendance("absent");
                    DbHelper.getInstance().addUserArray(userArray,userDetails.getBatchId());
                    UIHelper.showSnackBar(tvMarkAbsent,"User Mark Absent",IbexAlert.FAILURE);
                }
            }
        });
    }
    /**
     * A new row gets identical start and end times set to now. An existing row keeps its times and
     * only has its paper set id and uid overwritten from userDetails.
     */
    private UserArray getUserArray(UserArray userArray){
        if (userArray==null){
            userArray=new UserArray();
            userArray.setUserStartTime(UIHelper.getCurrentTimeString());
            userArray.setUserEndTime(UIHelper.getCurrentTimeString());
        }

        userArray.setPaperSetId(userDetails.getVivaPaperSetId());
        userArray.setuId(userDetails.getUid());
        return userArray;
    }
    /**
     * Any stored value other than present makes this false, whereas isUserAbsent matches the exact
     * value absent.
     */
    private boolean isUserPresent() {

        UserArray userArray = DbHelper.getInstance().getUserArray(userDetails.getUid(), userDetails.getVivaPaperSetId());
        return userArray == null || userArray.getUserAttendance() == null || userArray.getUserAttendance().equals("present");
    }

    @Override
    protected void bindDataWithUi() {
        // As in the toggle, the label shows the next action: a present user is offered Mark
        // Absent.
        if (isUserPresent()){
            tvMarkAbsent.setText("Mark Absent");
        }else {
            tvMarkAbsent.setText("Mark Present");
        }
        // Each restored picture comes from the imageOut field, which onCameraResult fills with the
        // base64 image for every type, mark-in included.
        if (assessmentsByType.containsKey("markin_photo")) {
            avpInPhoto.setBitmap(decodeBase64(assessmentsByType.get("markin_photo").getImageOut()));
        }
        if (assessmentsByType.containsKey("markin_id")) {
            avpInDocument.setBitmap(decodeBase64(assessmentsByType.get("markin_id").getImageOut()));
        }
        if (assessmentsByType.containsKey("markout_photo")) {
            avpOutPhoto.setBitmap(decodeBase64(assessmentsByType.get("markout_photo").getImageOut()));
        }
        if (assessmentsByType.containsKey("markout_id")) {
            avpOutDocument.setBitmap(decodeBase64(assessmentsByType.get("markout_id").getImageOut()));
        }
        // Called here for its side effect: it hides the toggle when any restored slot has a
        // picture.
        isMarkInDone();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mark_in_out;
    }

    @Override
    public boolean showToolbar() {
        return true;
    }

    @Override
    protected void onCameraResult(Bitmap bitmap) {
        super.onCameraResult(bitmap);
        // Each capture yields one location record and one assessment bean carrying the same type
        // string; both are saved locally and then exported together.
        MarkInOut.LocationBean location = new MarkInOut.LocationBean();
        location.setBatchId(userDetails.getBatchId());
        location.setLatitude(LocationService.getLatitude());
        location.setLongitude(LocationService.getLongitude());
        location.setClientId(userDetails.getClientId());
        location.setUid(userDetails.getUid());
        // The assessor id is attached only when the stored login type equals assessor, ignoring
        // case.
        String userRole = PreferenceUtils.getString("login_type");
        if (!TextUtils.isEmpty(userRole) && userRole.equalsIgnoreCase("assessor")) {
            location.setAssessorId(PreferenceUtils.getString("uid"));
        }
        MarkInOut.PhysicalAssessmentsBean bean = new MarkInOut.PhysicalAssessmentsBean();
        bean.setBatchId(userDetails.getBatchId());
        bean.setName(userDetails.getName());
        bean.setUserId(userDetails.getUserId());
        bean.setFatherName(userDetails.getFatherName());
        bean.setUId(userDetails.getUid());
        bean.setMobile(userDetails.getMobileNumber());
        // The capture time is written to timeOut for every slot, mark-in captures included.
        bean.setTimeOut(UIHelper.getCurrentTimeString());
        bean.setImageOut(encodeToBase64(bitmap, 90));

        // Only the two mark-in cases also write attendance, through setUserPresent.
        switch (imageId) {
            case Constant.MARK_IN_PHOTO:
                setUserPresent();
                avpInPhoto.setBitmap(bitmap);
                bean.setType("markin_photo");
                location.setType("markin_photo");
                break;
            case Constant.MARK_IN_DOCUMENT:
                setUserPresent();
                avpInDocument.setBitmap(bitmap);
                bean.setType("markin_id");
                location.setType("markin_id");
                break;
            case Constant.MARK_OUT_PHOTO:
                bean.setType("markout_photo");
                location.setType("markout_photo");
                avpOutPhoto.setBitmap(bitmap);
                break;
            case Constant.MARK_OUT_DOCUMENT:
                bean.setType("markout_id");
                location.setType("markout_id");
                avpOutDocument.setBitmap(bitmap);
                break;
        }
        // Saving locally before the network call keeps the capture when hitExportApi returns early
        // without a connection or the export fails.
        DbHelper.getInstance().addAssessment(bean);
        DbHelper.getInstance().addMarkInOutLocation(location);
        // Runs after the new bitmap is in its slot, so the first capture hides the absent/present
        // toggle.
        isMarkInDone();
        MarkInOut markInOut = new MarkInOut();
        markInOut.setLocation(location);
        markInOut.setPhysicalAssessments(bean);
        UIHelper.addUserLog(userDetails.getUid(), "mark_in_out_screen", "User finish " + location.getType());
        hitExportApi(markInOut);

    }

    // Stores a "present" attendance record unless the user is already marked otherwise
    private void setUserPresent() {
        UserArray userArray = DbHelper.getInstance().getUserArray(userDetails.getUid(),userDetails.getVivaPaperSetId());
        boolean isPresent = userArray == null || userArray.getUserAttendance() == null || userArray.getUserAttendance().equals("present");
        // The in-slot handlers already refuse absent users, so this normally runs with no row or a
        // present row and creates or re-saves it.
        if (isPresent) {
           userArray = getUserArray(userArray);
            userArray.setUserAttendance("present");
            DbHelper.getInstance().addUserArray(userArray,userDetails.getBatchId());
        }
    }

    private void hitExportApi(MarkInOut markInOut) {

        // With no network, nothing is retried from here, and the capture exists only in the local
        // database.
        if (!isNetworkAvailable()) {
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
            return;
        }
        // The request is named by the capture type and sends the batch id as its group id. The
        // device id saved by the splash screen is base64-encoded before sending.
        ExportRequest exportRequest = new ExportRequest(markInOut.getLocation().getType());
        exportRequest.setClientId(userDetails.getClientId());
        exportRequest.setGroupId(markInOut.getLocation().getBatchId());
        exportRequest.setDeviceId(encodeToBase64(PreferenceUtils.getString("device_id")));
        exportRequest.setExportData(markInOut);
        ExportService exportService = new ExportService(this);
        // Success only logs; failure also shows the error message in a long toast.
        exportService.execute(exportRequest, new ApiCallback<ExportResponse>() {
            @Override
            public void onSuccess(Call<ExportResponse> call, ExportResponse response) {
                UIHelper.log("success");
            }

            @Override
            public void onFailure(ApiException error) {
                UIHelper.log("failure " + error.getMessage());
                Toast.makeText(MarkInOutActivity.this, "Export failed: " + error.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * The checks run in order, and the first missing in-picture or unfinished viva shows its
     * snackbar on the given view and returns false.
     */
    public boolean validate(View view) {
        isUserAbsent(view);
        if (avpInPhoto.getBitmap() == null) {
            UIHelper.showSnackBar(view, "First Attach Mark In  Photo", IbexAlert.FAILURE);
            return false;
        }
        if (avpInDocument.getBitmap() == null) {
            UIHelper.showSnackBar(view, "First Attach Mark In  Document", IbexAlert.FAILURE);
            return false;
        }
        if (!isVivaDone()) {
            UIHelper.showSnackBar(view, "First Viva Attend ", IbexAlert.FAILURE);
            return false;
        }
        return true;
    }

    /**
     * Absent only on an explicit absent value; no row or a null value returns false and shows
     * nothing.
     */
    public boolean isUserAbsent(View view) {
        UserArray userArray = DbHelper.getInstance().getUserArray(userDetails.getUid(),userDetails.getVivaPaperSetId());
        boolean isAbsent = userArray != null && userArray.getUserAttendance() != null && userArray.getUserAttendance().equals("absent");
        if (isAbsent) {
            UIHelper.showSnackBar(view, "User Mark Absent", IbexAlert.FAILURE);
            return true;
        }
        return false;
    }


    /**
     * For example, with both in-pictures set and no viva answers this returns true. With any
     * single slot filled, it only hides the toggle and returns false.
     */
    public boolean isMarkInDone() {
        if (avpInPhoto.getBitmap() != null || avpOutPhoto.getBitmap() != null || avpOutDocument.getBitmap() != null || avpInDocument.getBitmap() != null) {
            tvMarkAbsent.setVisibility(View.GONE);
        }
        return avpInDocument.getBitmap() != null && avpInPhoto.getBitmap() != null && !isVivaDone();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinds only when the flag is set, then clears it so later resumes skip the reload.
        if (isVivaClick) {
            bindDataWithUi();
            isVivaClick = false;
        }
    }

    /**
     * Assessor users always count as done; others need at least one entry returned by
     * vivaAnsExport for their uid.
     */
    public boolean isVivaDone() {

        if (!TextUtils.isEmpty(userDetails.getUserType()) && userDetails.getUserType().equalsIgnoreCase("assessor")) {
            return true;
        }
        return DbHelper.getInstance().vivaAnsExport(userDetails.getUid()).size() > 0;

    }
}
