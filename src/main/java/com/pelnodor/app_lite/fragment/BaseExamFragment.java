/*
 * Exam screens extend this, and each must load content for a page id.
 */
package com.pelnodor.app_lite.fragment;

import com.pelnodor.app_lite.base.BaseFragment;

public abstract class BaseExamFragment extends BaseFragment {

    public abstract void loadPageData(String pageId);
}
