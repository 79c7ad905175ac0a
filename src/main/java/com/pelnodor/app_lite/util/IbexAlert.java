package com.pelnodor.app_lite.util;

import android.graphics.Color;

import androidx.annotation.ColorInt;

//This is used to show the dialog alerts in the appplication
public enum IbexAlert {
    /**
     * Each alert carries an ARGB color int from android.graphics.Color.
     */
    SUCCESS(Color.GREEN), FAILURE(Color.RED);

    private int color;

    IbexAlert(@ColorInt int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
