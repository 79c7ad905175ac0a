/*
 * Callback for a tapped list row, with its view and position.
 */
package com.pelnodor.app_lite.callback;

import android.view.View;

public interface RecyclerItemClickListener {

    void onItemClick(View view, int position);
}
