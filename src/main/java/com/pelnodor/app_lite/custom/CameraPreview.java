/*
 * Shows the live preview of a camera handed in through setCamera. setCamera swaps cameras by
 * stopping and releasing the previous one, then binds the new one to this view's surface, rotates
 * it 90 degrees and starts the preview. The surface callbacks keep that preview in step: creation
 * is reported to an optional listener, a size change restarts the preview with the stored preview
 * size, and destruction stops it. setCamera is synchronized, but the surface callbacks are not.
 */
package com.pelnodor.app_lite.custom;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

@SuppressWarnings("deprecation")
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = "CameraPreview";

    private Camera.Size mPreviewSize;
    private Camera mCamera;
    private PreviewStartListener previewStartListener;

    public CameraPreview(Context context) {
        super(context);
        init(context);
    }

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CameraPreview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        SurfaceHolder holder = getHolder();
        holder.addCallback(this);
        // Required for camera preview on old Android versions; newer versions ignore it and set
        // the type themselves.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    public void surfaceCreated(SurfaceHolder holder) {
        if (previewStartListener != null) {
            previewStartListener.onPreviewStarted(holder);
        }

    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (holder.getSurface() == null) {
            return;
        }

        // There is nothing to restart until setCamera has supplied a camera.
        if (mCamera == null) {
            return;
        }

        // stop preview before making changes
        try {
            // Stopping fails if no preview was running; that is ignored so the restart below still
            // runs.
            mCamera.stopPreview();
        } catch (Exception e) {
        }

        try {
            mCamera.reconnect();
            Camera.Parameters parameters = mCamera.getParameters();
            // Uses the size given to setCamera, not the width and height of the changed surface.
            parameters.setPreviewSize(mPreviewSize.width, mPreviewSize.height);
            requestLayout();
            mCamera.setParameters(parameters);

            // start preview with new settings
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();

        } catch (Exception e) {
            Log.d(TAG, "Error starting camera preview: " + e.getMessage());
        }
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        try {
            // Errors, including the case where no camera has been set yet, are swallowed; the
            // camera is not released here.
            mCamera.stopPreview();
        } catch (RuntimeException e) {
        }
    }

    public synchronized void setCamera(Camera camera, Camera.Size size) throws Exception {
        // Passing the camera already held does nothing, so the preview is not restarted.
        if (mCamera == camera) {
            return;
        }
        stopPreviewAndFreeCamera();
        mCamera = camera;
        if (mCamera != null) {
            mPreviewSize = size;
            requestLayout();
            mCamera.setPreviewDisplay(getHolder());
            // Rotates the preview output 90 degrees clockwise.
            mCamera.setDisplayOrientation(90);
            mCamera.startPreview();
        }
    }

    private void stopPreviewAndFreeCamera() {
        if (mCamera != null) {
            // Call stopPreview() to stop updating the preview surface.
            try {
                mCamera.stopPreview();

                // Call release() to release the camera for use by other applications.
                mCamera.release();
                // Reached only if both calls succeed; if stopPreview throws, the camera stays
                // referenced and unreleased.
                mCamera = null;
            } catch (RuntimeException e) {
            }
        }
    }

    public void setPreviewStartListener(PreviewStartListener listener) {
        previewStartListener = listener;
    }

    public interface PreviewStartListener {
        void onPreviewStarted(SurfaceHolder surfaceHolder);
    }
}
