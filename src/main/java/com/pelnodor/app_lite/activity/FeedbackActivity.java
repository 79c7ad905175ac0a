package com.pelnodor.app_lite.activity;

import com.pelnodor.app_lite.R;
import com.pelnodor.app_lite.base.BaseActivity;
import com.pelnodor.app_lite.fragment.feedback.FeedbackFragment;
import com.pelnodor.app_lite.model.UserDetailResponse;
import com.pelnodor.app_lite.util.DbHelper;
import com.pelnodor.app_lite.util.PreferenceUtils;

/**
 * Hosts the feedback questions for the user type of the "uid" extra. Answers are saved under the
 * "batch_id" extra, or the user's own batch when none is passed.
 */
public class FeedbackActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initView() {
        String uid = getIntent().getStringExtra("uid");
        String batchId = getIntent().getStringExtra("batch_id");
        UserDetailResponse user = DbHelper.getInstance().getUserDetails(uid);
        replaceFragment(FeedbackFragment.getInstance(user.getUserType(), PreferenceUtils.getString("assessor_id"), uid,
                batchId != null ? batchId : user.getBatchId(), getIntent().getStringExtra("from")), R.id.fragment_container, false);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void bindDataWithUi() {
    }

    public void onCompleteFeedback() {
        finish();
    }
}
