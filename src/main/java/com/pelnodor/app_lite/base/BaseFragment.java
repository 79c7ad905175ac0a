/*
 * Common parent for fragments; adds nothing beyond Fragment itself.
 */
package com.pelnodor.app_lite.base;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {
}
