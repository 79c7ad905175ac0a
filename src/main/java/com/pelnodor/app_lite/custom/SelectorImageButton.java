/*
 * An image view that stores an active flag callers can set and read back; nothing in the view
 * itself draws or changes based on that flag.
 */
package com.pelnodor.app_lite.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SelectorImageButton extends AppCompatImageView {

    private boolean isActiveDrawable;

    public SelectorImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isActiveDrawable() {
        return isActiveDrawable;
    }

    public void setIsActiveDrawable(boolean isActiveDrawable) {
        this.isActiveDrawable = isActiveDrawable;
    }

}
