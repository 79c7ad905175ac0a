/*
 * Receives the home key and recent-apps key reports from HomeWatcher.
 */
package com.pelnodor.app_lite.common;

public interface OnHomePressedListener {

    void onHomePressed();

    void onHomeLongPressed();
}
