/*
 * A tappable picture slot with a remove icon, where the image view either holds a bitmap or is
 * empty and isCapture tracks which state it is in. While it is empty, a tap on the image calls the
 * registered onCapture callback so the host can supply a picture through setBitmap. While it is
 * filled, the remove icon is shown and a tap on it clears the bitmap back to the empty state. The
 * attribute constructor inflates the row layout, applies an optional placeholder text and starts
 * empty.
 */
package com.pelnodor.app_lite.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnodor.app_lite.R;
import com.pelnodor.app_lite.util.ImageUtil;

public class AddPictureView extends LinearLayout {

    private ImageView ivRemove;
    private ImageView ivProfileImage;
    /**
     * True while no bitmap is set through setBitmap; only then does a tap on the image call
     * onCapture.
     */
    private boolean isCapture = true;
    private onClick onClick;

    public AddPictureView(Context context) {
        super(context);
    }

    public AddPictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.add_picture);
        String placeholder = typedArray.getString(R.styleable.add_picture_placeholder);
        LayoutInflater.from(context).inflate(R.layout.row_profile_image, this, true);
        if (placeholder != null) {
            TextView textView = findViewById(R.id.tv_placeholder);
            textView.setText(placeholder);
        }
        ivProfileImage = findViewById(R.id.iv_profile_image);
        ivRemove = findViewById(R.id.iv_remove);
        // Starts empty, which also hides the remove icon.
        setBitmap(null);
        typedArray.recycle();
        clickListener();
    }

    private void clickListener() {
        ivRemove.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setBitmap(null);
            }
        });

        ivProfileImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // setOnCaptureAction must have been called before a tap arrives in the empty
                // state.
                if (isCapture)
                    onClick.onCapture();
            }
        });
    }

    /**
     * An empty or null path is ignored. Unlike setBitmap, this leaves isCapture and the remove
     * icon as they were.
     */
    public void setImageUrl(String imagePath) {
        if (TextUtils.isEmpty(imagePath)) {
            return;
        }
        Bitmap bitmap = ImageUtil.getBitmapFromPath(getContext(), imagePath);
        ((ImageView) findViewById(R.id.iv_profile_image)).setImageBitmap(bitmap);
        requestLayout();
    }

    public void setBitmap(Bitmap bitmap) {
        ivProfileImage.setImageBitmap(bitmap);
        // A null bitmap returns the view to capture mode and hides the remove icon; any other
        // bitmap shows it.
        isCapture = bitmap == null;
        cameraActionUpdate(isCapture);
    }

    public Bitmap getBitmap() {
        // Expects the image to hold a BitmapDrawable, as it does after a non-null setBitmap.
        return ((BitmapDrawable) ivProfileImage.getDrawable()).getBitmap();
    }

    public void cameraActionUpdate(boolean isCapture) {
        if (isCapture)
            ivRemove.setVisibility(View.GONE);
        else
            ivRemove.setVisibility(VISIBLE);
    }

    public void setOnCaptureAction(AddPictureView.onClick captureClick) {
        this.onClick = captureClick;
    }

    public interface onClick {
        void onCapture();
    }
}
