/*
 * Assessor screen that imports exam data from the server once, lists the stored batches and lets
 * the user wipe local data. On view creation it sets the assessor key in storage, wires the two
 * buttons and binds the batch list, filtered by the user's client id when one is set. Import sends
 * base64-encoded device, assessor, type and client ids. It then stores the response, rebinds the
 * list and downloads every referenced image again. Clearing, after a confirmation dialog, empties
 * storage and the adapter.
 */
package com.pelnodor.app_lite.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnodor.app_lite.IbexApp;
import com.pelnodor.app_lite.R;
import com.pelnodor.app_lite.adapter.BatchListAdapter;
import com.pelnodor.app_lite.api.importData.ImportDataRequest;
import com.pelnodor.app_lite.api.importData.ImportDataResponse;
import com.pelnodor.app_lite.api.importData.ImportDataService;
import com.pelnodor.app_lite.base.BaseActivity;
import com.pelnodor.app_lite.base.BaseFragment;
import com.pelnodor.app_lite.common.ApiCallback;
import com.pelnodor.app_lite.common.ApiException;
import com.pelnodor.app_lite.model.AssignmentQuestionResponse;
import com.pelnodor.app_lite.model.BatchDetailResponse;
import com.pelnodor.app_lite.model.UserDetailResponse;
import com.pelnodor.app_lite.model.VivaQuestionResponse;
import com.pelnodor.app_lite.util.AppLanguageHelper;
import com.pelnodor.app_lite.util.DbHelper;
import com.pelnodor.app_lite.util.ImageCaching;
import com.pelnodor.app_lite.util.PreferenceUtils;
import com.pelnodor.app_lite.util.StorageHelper;
import com.pelnodor.app_lite.util.UIHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class AssessorImportFragment extends BaseFragment {

    private Button btnImport;
    private Button btnClearData;
    private RecyclerView rvBatchList;
    private List<BatchDetailResponse> mBatchList = new ArrayList<>();
    private BatchListAdapter batchListAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment manager adds the view to container
        // itself.
        return inflater.inflate(R.layout.fragment_assessor_import, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set first, before bindDataWithUi reads batches from StorageHelper.
        StorageHelper.getInstance().setDataAssessorKey();
        // initView must run before the other two, which use the buttons and the list it looks up.
        initView(view);
        initListener();
        bindDataWithUi();
    }

    private void initView(View view) {
        btnImport = view.findViewById(R.id.btn_import);
        // Button labels come from AppLanguageHelper by text key rather than from Android string
        // resources.
        btnImport.setText(AppLanguageHelper.getInstance().getAppText("start_theory"));
        btnClearData = view.findViewById(R.id.btn_clear);
        btnClearData.setText(AppLanguageHelper.getInstance().getAppText("clear"));
        rvBatchList = view.findViewById(R.id.rv_batch_list);
        rvBatchList.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    private void initListener() {
        btnImport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The host activity must be a BaseActivity. When offline, only a toast is shown
                // and nothing is sent.
                if (((BaseActivity) getActivity()).isNetworkAvailable()) {
                    importDataFromServer();
                } else {
                    Toast.makeText(getActivity(), R.string.no_network, Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnClearData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Alert");
                builder.setMessage("Do you want to clear all data");
                builder.setPositiveButton("Clear", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The list is emptied only when clearData reports success; the toast then
                        // shows the localized label of the clear button.
                        if (StorageHelper.getInstance().clearData(getContext())) {
                            Toast.makeText(getActivity(), btnClearData.getText().toString(), Toast.LENGTH_SHORT).show();
                            batchListAdapter.clearAllBatch();
                        } else {
                            Toast.makeText(getActivity(), "Please try again", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                // Cancel only dismisses the dialog and leaves the data untouched.
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

                builder.create().show();
            }
        });
    }

    private void bindDataWithUi() {

        // Relies on DbHelper holding details for the uid saved in preferences.
        String cachedUid = PreferenceUtils.getString("uid");
        UserDetailResponse userDetailResponse = DbHelper.getInstance().getUserDetails(cachedUid);
        String clientId = userDetailResponse.getClientId();
        // With a client id, only that client's batches are shown; without one, all stored batches
        // are.
        if (!TextUtils.isEmpty(clientId)) {
            mBatchList = StorageHelper.getInstance().getBatchList(clientId);
        } else {
            mBatchList = StorageHelper.getInstance().getBatchList();
        }

        // A fresh adapter replaces the old one on every bind, which is how newly imported batches
        // appear.
        batchListAdapter = new BatchListAdapter(getActivity(), mBatchList);
        rvBatchList.setAdapter(batchListAdapter);
    }

    private void importDataFromServer() {
        // Checks the unfiltered list, so batches stored for any client block a new import until
        // the data is cleared.
        mBatchList = StorageHelper.getInstance().getBatchList();
        if (mBatchList != null && mBatchList.size() > 0) {
            Toast.makeText(getActivity(), "Data is already imported", Toast.LENGTH_SHORT).show();
            return;
        }
        ((BaseActivity) getActivity()).showLoadingDialog();
        // The loading dialog just shown is hidden again in onComplete.
        ImportDataRequest request = new ImportDataRequest();

        String uid = PreferenceUtils.getString("uid");
        UserDetailResponse userDetailResponse = DbHelper.getInstance().getUserDetails(uid);

        // Each id is base64-encoded by the activity before it goes into the request, and the type
        // is the fixed text assessor.
        request.setDeviceId(((BaseActivity) getActivity()).encodeToBase64(PreferenceUtils.getString("device_id")));
        request.setAssessorId(((BaseActivity) getActivity()).encodeToBase64(uid));
        request.setTypeId(((BaseActivity) getActivity()).encodeToBase64("assessor"));
        request.setClientId(((BaseActivity) getActivity()).encodeToBase64(userDetailResponse.getClientId()));

        new ImportDataService(getActivity()).execute(request, new ApiCallback<ImportDataResponse>() {
            @Override
            public void onSuccess(Call<ImportDataResponse> call, ImportDataResponse response) {
                // A null response leaves storage untouched. The data is stored first so
                // bindDataWithUi reads the new batches; a screen already left is not rebound.
                if (response != null) {
                    StorageHelper.getInstance().storeImportData(response);
                    if (isAdded()) {
                        bindDataWithUi();
                    }
                    // Images are fetched after the batches are stored, whether or not the screen
                    // is still showing.
                    storeImageOnDisk(response);
                    // This log entry is written only for a non-null response.
                    UIHelper.addUserLog(uid, "assessor_import_screen", "assessor successfully import");
                }
            }

            @Override
            public void onFailure(ApiException error) {
                Log.e("", "onFailure: ");
                // Errors with an empty message, or after the screen was left, show no toast.
                if (!TextUtils.isEmpty(error.getMessage()) && isAdded()) {
                    Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onComplete() {
                // After a detach there is no activity to hide the dialog on, so this returns
                // early.
                if (!isAdded()) {
                    return;
                }
                ((BaseActivity) getActivity()).hideLoadingDialog();
                Log.e("", "onComplete: ");
            }
        });
    }

    private void storeImageOnDisk(ImportDataResponse importDataResponse) {
        // Every cached image is deleted first, so the cache then holds only the images from this
        // import.
        ImageCaching.deleteAllImage(IbexApp.context);
        // For each question, downloads its image if it has a non-empty URL, then each option image
        // with a non-empty URL.
        for (AssignmentQuestionResponse assignmentQuestionResponse : importDataResponse.getQuestionList()) {

            if (!TextUtils.isEmpty(assignmentQuestionResponse.getImageUrl())) {
                ImageCaching.imageDownload(IbexApp.context, assignmentQuestionResponse.getImageUrl());
            }

            Map<String, String> optionMap = assignmentQuestionResponse.getOptionImages();
            if (optionMap != null && !optionMap.isEmpty()) {
                for (String option : optionMap.keySet()) {
                    if (!TextUtils.isEmpty(optionMap.get(option))) {
                        ImageCaching.imageDownload(IbexApp.context, optionMap.get(option));
                    }
                }
            }
        }

        // Viva questions contribute only their main image.
        for (VivaQuestionResponse vivaQuestionResponse : importDataResponse.getVivaQuestionList()) {
            if (!TextUtils.isEmpty(vivaQuestionResponse.getImageUrl())) {
                ImageCaching.imageDownload(IbexApp.context, vivaQuestionResponse.getImageUrl());
            }
        }
    }
}
