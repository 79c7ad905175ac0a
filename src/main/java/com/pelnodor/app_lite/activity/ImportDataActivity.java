package com.pelnodor.app_lite.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.pelnodor.app_lite.R;
import com.pelnodor.app_lite.base.BaseActivity;
import com.pelnodor.app_lite.fragment.AssessorImportFragment;
import com.pelnodor.app_lite.fragment.UserImportFragment;
import com.pelnodor.app_lite.util.DbHelper;
import com.pelnodor.app_lite.util.PreferenceUtils;

/**
 * Import screen after login: batches for an assessor, the own paper for a candidate. A candidate
 * without a stored date of birth fills the profile first.
 */
public class ImportDataActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_import_data;
    }

    @Override
    protected void initView() {
        if ("assessor".equalsIgnoreCase(PreferenceUtils.getString("login_type"))) {
            replaceFragment(new AssessorImportFragment(), R.id.fragment_container, false);
        } else if (TextUtils.isEmpty(DbHelper.getInstance().getUserDetails(PreferenceUtils.getString("uid")).getDob())) {
            startActivity(new Intent(this, UserDetailsActivity.class));
            finish();
        } else {
            replaceFragment(new UserImportFragment(), R.id.fragment_container, false);
        }
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void bindDataWithUi() {
    }
}
