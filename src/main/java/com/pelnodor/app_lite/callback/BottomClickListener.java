/*
 * Callback for a tap on a bottom item at a given position.
 */
package com.pelnodor.app_lite.callback;

public interface BottomClickListener {

    void onBottomItemClick(int position);
}
