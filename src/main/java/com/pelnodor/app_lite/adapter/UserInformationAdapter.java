/*
 * Shows one batch's candidates as rows and turns each candidate's stored assessment state into a
 * status label and enabled or disabled action buttons. setBatchUser fills userList from DbHelper
 * and refreshes the list. onBindViewHolder then reads each row's mark-in/mark-out entries, absence
 * and export data to pick the row's state. It also wires attendance, viva and export clicks. An
 * export click builds viva and/or theory payloads from DbHelper and hands each one to the hosting
 * ImportDetailsActivity.
 */
package com.pelnodor.app_lite.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnodor.app_lite.R;
import com.pelnodor.app_lite.activity.ImportDetailsActivity;
import com.pelnodor.app_lite.activity.MarkInOutActivity;
import com.pelnodor.app_lite.activity.VivaActivity;
import com.pelnodor.app_lite.api.exportData.ExportRequest;
import com.pelnodor.app_lite.callback.RecyclerItemClickListener;
import com.pelnodor.app_lite.model.BatchDetailResponse;
import com.pelnodor.app_lite.model.MarkInOut;
import com.pelnodor.app_lite.model.UserDetailResponse;
import com.pelnodor.app_lite.model.UserLocation;
import com.pelnodor.app_lite.model.export.TheoryExportData;
import com.pelnodor.app_lite.model.export.TheoryLocation;
import com.pelnodor.app_lite.model.export.UserArray;
import com.pelnodor.app_lite.model.export.UserDetail;
import com.pelnodor.app_lite.model.export.VivaExportData;
import com.pelnodor.app_lite.model.export.VivaLocation;
import com.pelnodor.app_lite.util.DbHelper;
import com.pelnodor.app_lite.util.PreferenceUtils;
import com.pelnodor.app_lite.util.StorageHelper;
import com.pelnodor.app_lite.util.UIHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserInformationAdapter extends RecyclerView.Adapter<UserInformationAdapter.ViewHolder> {

    /**
     * Used to inflate rows, resolve colours and start activities. Export requests are only sent
     * when this is an ImportDetailsActivity.
     */
    private Context mContext;
    /**
     * Rows in display order, replaced only by setBatchUser. It starts empty, so getItemCount
     * returns 0 until setBatchUser is called.
     */
    private List<UserDetailResponse> userList = new ArrayList<>();
    private RecyclerItemClickListener clickListener;

    public UserInformationAdapter(Context mContext, RecyclerItemClickListener clickListener) {
        this.mContext = mContext;
        this.clickListener = clickListener;
    }

    /**
     * Shows the batch's users followed by the logged-in user; returns only the batch's users.
     */
    public List<UserDetailResponse> setBatchUser(String batchId) {
        // Clearing first keeps repeated calls from piling up rows. With 3 batch users the list
        // ends up with 4 rows, and the logged-in user is last.
        userList.clear();
        ArrayList<UserDetailResponse> batchUsers = DbHelper.getInstance().filterUserList(batchId);
        String loggedUserId = PreferenceUtils.getString("uid");
        UserDetailResponse loggedUser = DbHelper.getInstance().getUserDetails(loggedUserId);
        // Tagging the logged-in user with this batch makes its viva launch look up this batch
        // through getBatchDetails(user.getBatchId()), and its exports use this batch as the group
        // id.
        loggedUser.setBatchId(batchId);
        userList.addAll(batchUsers);
        userList.add(loggedUser);
        notifyDataSetChanged();
        // Returns batchUsers rather than userList, so callers get the list without the logged-in
        // user.
        return batchUsers;
    }

    @Override
    public UserInformationAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.row_candidate_information, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final UserInformationAdapter.ViewHolder holder, int position) {
        final UserDetailResponse user = userList.get(position);

        // Looked up by getUserId on every bind, while the absence and export checks below use
        // getUid.
        HashMap<String, MarkInOut.PhysicalAssessmentsBean> currentUserAssessmentDetails = DbHelper
                .getInstance().getAssessment(user.getUserId());
        boolean isMarkInDone = isMarkInDone(currentUserAssessmentDetails);
        boolean isMarkOutDone = isMarkOutDone(currentUserAssessmentDetails);

        // Precedence is Done first, then Absent, then Marked in, then Pending. For example, a user
        // with both mark-in keys but no mark-out keys, who is not absent, lands on "Marked in"
        // with viva enabled.
        if (isMarkInDone && isMarkOutDone) {
            holder.tvStatusBox.setTextColor(ContextCompat.getColor(mContext, R.color.status_done));
            holder.tvStatusBox.setText("Done");

            holder.tvAttendance.setEnabled(false);
            holder.tvAttendance.setBackgroundColor(UIHelper.getColor(R.color.disable));

            holder.tvStartViva.setEnabled(false);
            holder.tvStartViva.setBackgroundColor(UIHelper.getColor(R.color.disable));

            holder.tvExport.setEnabled(true);
            holder.tvExport.setBackgroundColor(UIHelper.getColor(R.color.enable));
        } else {
            // Only checked when mark-in and mark-out are not both done. It passes the user's uid
            // together with the viva paper set id.
            if (isUserAbsent(user.getUid(), user.getVivaPaperSetId())) {
                holder.tvStartViva.setEnabled(false);
                holder.tvStartViva.setBackgroundColor(UIHelper.getColor(R.color.disable));

                holder.tvAttendance.setEnabled(true);
                holder.tvAttendance.setBackgroundColor(UIHelper.getColor(R.color.enable));

                holder.tvStatusBox.setText("Absent");
                holder.tvStatusBox.setTextColor(ContextCompat.getColor(mContext, R.color.status_absent));
                holder.tvExport.setEnabled(false);
                holder.tvExport.setBackgroundColor(UIHelper.getColor(R.color.disable));
            } else {
                if (isMarkInDone) {
                    holder.tvStatusBox.setText("Marked in");
                    holder.tvStatusBox.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));

                    holder.tvAttendance.setEnabled(true);
                    holder.tvAttendance.setBackgroundColor(UIHelper.getColor(R.color.enable));

                    holder.tvExport.setEnabled(false);
                    holder.tvExport.setBackgroundColor(UIHelper.getColor(R.color.disable));

                    holder.tvStartViva.setEnabled(true);
                    holder.tvStartViva.setBackgroundColor(UIHelper.getColor(R.color.enable));
                } else {
                    holder.tvAttendance.setEnabled(true);
                    holder.tvAttendance.setBackgroundColor(UIHelper.getColor(R.color.enable));

                    holder.tvExport.setEnabled(false);
                    holder.tvExport.setBackgroundColor(UIHelper.getColor(R.color.disable));

                    holder.tvStartViva.setEnabled(false);
                    holder.tvStartViva.setBackgroundColor(UIHelper.getColor(R.color.disable));

                    holder.tvStatusBox.setText("Pending");
                    holder.tvStatusBox.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
                }
            }
            // A stored theory export re-enables Export in every non-Done state, overriding the
            // disabled state set just above, even for Absent or Pending rows.
            if (DbHelper.getInstance().hasTheoryExport(user.getUid())) {
                holder.tvExport.setEnabled(true);
                holder.tvExport.setBackgroundColor(UIHelper.getColor(R.color.enable));
            }

        }

        holder.tvId.setText(user.getUserId());
        holder.tvName.setText(user.getName());
        holder.tvFatherName.setText(user.getFatherName());
        holder.tvPassword.setText(user.getUserPassword());

        // Assessor rows hide the viva button and get no viva listener. All other types show it.
        if (user.getUserType().equalsIgnoreCase("assessor")) {
            holder.tvStartViva.setVisibility(View.GONE);
        } else {
            holder.tvStartViva.setVisibility(View.VISIBLE);
            // Listeners are set again on every bind because holders are recycled. The final user
            // captured here is the row currently bound.
            holder.tvStartViva.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is told position 0 whatever row was clicked.
                    clickListener.onItemClick(v, 0);
                    // Batch details are read when the click happens, so the assessment and photo
                    // times reflect storage at that moment.
                    BatchDetailResponse batchDetailsResponse = StorageHelper.getInstance().getBatchDetails(user.getBatchId());
                    VivaActivity.startActivityWithData(mContext,"1", user,
                            batchDetailsResponse.getAssessmentTime(),
                            batchDetailsResponse.getPhotoTakenTime());
                }
            });
        }

        holder.tvAttendance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onItemClick(v, 0);
                // The whole user object is passed under "user_details" for the mark-in/out screen.
                mContext.startActivity(new Intent(mContext, MarkInOutActivity.class).putExtra("user_details", user));
            }
        });

        holder.tvExport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two checks are independent. A user with both viva answers and a theory
                // export sends two requests, viva first.
                if (DbHelper.getInstance().hasVivaAnsExport(user.getUid())) {
                    exportVivaData(user);
                }
                if (DbHelper.getInstance().hasTheoryExport(user.getUid())) {
                    exportTheoryData(user);
                }
            }
        });
    }

    /**
     * Gathers the user's theory answers, feedback, images, location and details into one
     * TheoryExportData and wraps it in a "theory" ExportRequest.
     */
    private void exportTheoryData(UserDetailResponse user) {
        TheoryExportData exportData = new TheoryExportData();

        UserArray userArray = DbHelper.getInstance().getUserArray(user.getUid(), user.getTheoryPaperSetId());
        exportData.setUserArray(userArray);

        exportData.setCandidateFeedback(DbHelper.getInstance().feedbackUserExport(user.getUid()));

        exportData.setUserQuestionPapers(DbHelper.getInstance().theoryExport(user.getUid()));

        TheoryLocation theoryLocation = new TheoryLocation();
        theoryLocation.setUid(user.getUid());
        theoryLocation.setType("theory");
        theoryLocation.setBatchId(user.getBatchId());
        theoryLocation.setClientId(user.getClientId());

        // Location is optional. When none is stored, latitude and longitude stay unset on the
        // payload.
        UserLocation userLocation = DbHelper.getInstance().getUserLocation(user.getUid());
        if (userLocation != null) {
            theoryLocation.setLatitude(userLocation.getLatitude());
            theoryLocation.setLongitude(userLocation.getLongitude());
        }
        exportData.setTheoryLocation(theoryLocation);

        exportData.setUserImages(DbHelper.getInstance().userImageExport(user.getUid()));

        UserDetail userDetail = new UserDetail();
        userDetail.setAddress(user.getAddress());
        userDetail.setAttendanceImage(user.getImage());
        userDetail.setDob(user.getDob());
        userDetail.setMobileNo(user.getMobileNumber());
        userDetail.setName(user.getName());
        userDetail.setUid(user.getUid());
        // createdAt is the time of export, not a stored value.
        userDetail.setCreatedAt(UIHelper.getCurrentTimeString());
        exportData.setUserDetail(userDetail);

        ExportRequest request = new ExportRequest("theory");
        request.setClientId(user.getClientId());
        request.setDeviceId(PreferenceUtils.getString("device_id"));
        request.setGroupId(user.getBatchId());
        request.setExportData(exportData);

        // If the context is not an ImportDetailsActivity, the request is built but never sent.
        if (mContext instanceof ImportDetailsActivity) {
            ((ImportDetailsActivity) mContext).hitExportApi(request);
        }
    }

    /**
     * Gathers the viva location, images, log, answers and response times into a VivaExportData
     * wrapped in a "viva" ExportRequest.
     */
    private void exportVivaData(UserDetailResponse user) {
        VivaExportData exportData = new VivaExportData();

        VivaLocation vivaLocation = new VivaLocation();
        vivaLocation.setUid(user.getUid());
        vivaLocation.setType("viva");
        vivaLocation.setBatchId(user.getBatchId());
        vivaLocation.setClientId(user.getClientId());

        UserLocation userLocation = DbHelper.getInstance().getUserLocation(user.getUid());
        if (userLocation != null) {
            vivaLocation.setLatitude(userLocation.getLatitude());
            vivaLocation.setLongitude(userLocation.getLongitude());
        }
        exportData.setVivaLocation(vivaLocation);

        exportData.setVivaImage(DbHelper.getInstance().vivaImageExport(user.getUid()));

        exportData.setLog(DbHelper.getInstance().logExport(user.getUid(), "2"));

        exportData.setVivaAnswers(DbHelper.getInstance().vivaAnsExport(user.getUid()));

        exportData.setVivaResponseTime(DbHelper.getInstance().vivaConsumedTimeExport(user.getUid()));

        // Viva export reads the user array with the viva paper set id, while theory export uses
        // the theory paper set id.
        UserArray userArray = DbHelper.getInstance().getUserArray(user.getUid(), user.getVivaPaperSetId());
        exportData.setUserArray(userArray);

        ExportRequest request = new ExportRequest("viva");
        request.setClientId(user.getClientId());
        request.setDeviceId(PreferenceUtils.getString("device_id"));
        request.setGroupId(user.getBatchId());
        request.setExportData(exportData);

        if (mContext instanceof ImportDetailsActivity) {
            ((ImportDetailsActivity) mContext).hitExportApi(request);
        }
    }

    @Override
    public int getItemCount() {
        return userList.size();
    }

    /**
     * Only key presence matters; the stored values are not inspected. A map holding only
     * "markin_photo" gives false.
     */
    private boolean isMarkInDone(HashMap<String, MarkInOut.PhysicalAssessmentsBean> assessmentBeanHashMap) {
        if (!assessmentBeanHashMap.containsKey("markin_photo"))
            return false;
        else if (!assessmentBeanHashMap.containsKey("markin_id"))
            return false;
        else
            return true;
    }

    /**
     * Same rule as mark-in: both "markout_photo" and "markout_id" must be present.
     */
    private boolean isMarkOutDone(HashMap<String, MarkInOut.PhysicalAssessmentsBean> assessmentBeanHashMap) {
        if (!assessmentBeanHashMap.containsKey("markout_photo"))
            return false;
        else if (!assessmentBeanHashMap.containsKey("markout_id"))
            return false;
        else
            return true;
    }

    /**
     * Returns true only when the stored attendance equals "absent" exactly, with matching case. A
     * missing user array or missing attendance counts as not absent.
     */
    private boolean isUserAbsent(String currentUserId, String paperId) {
        UserArray userArray = DbHelper.getInstance().getUserArray(currentUserId, paperId);

        return userArray != null
                && userArray.getUserAttendance() != null
                && userArray.getUserAttendance().equals("absent");
    }

    /**
     * Users whose type is "user", in any case, always count as done. Any other type, including an
     * empty one, counts as done only if viva answers are stored for getUid().
     */
    public boolean isVivaDone(UserDetailResponse user) {
        // For example, type "USER" returns true without touching the database. Type "" falls
        // through to the stored viva answer count, so zero answers gives false.
        if (TextUtils.isEmpty(user.getUserType()) || !user.getUserType().equalsIgnoreCase("user")) {
            if (DbHelper.getInstance().vivaAnsExport(user.getUid()).size() == 0) {
                return false;
            } else {
                return true;
            }
        }
        return true;
    }

    /**
     * Looks up each row view once per inflated row so binds can reuse them.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvId;
        private TextView tvName;
        private TextView tvFatherName;
        private TextView tvPassword;
        private TextView tvAttendance;
        private TextView tvExport;
        private TextView tvStatusBox;
        private TextView tvStartViva;

        private ViewHolder(View itemView) {
            super(itemView);

            tvId = itemView.findViewById(R.id.tv_id);
            tvName = itemView.findViewById(R.id.tv_name);
            tvFatherName = itemView.findViewById(R.id.tv_father_name);
            tvPassword = itemView.findViewById(R.id.tv_password);
            tvAttendance = itemView.findViewById(R.id.tv_attendance);
            tvExport = itemView.findViewById(R.id.tv_export);
            tvStatusBox = itemView.findViewById(R.id.tv_status_box);
            tvStartViva = itemView.findViewById(R.id.tv_start_viva);
        }
    }
}
