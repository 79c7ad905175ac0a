/*
 * Opens one camera by facing direction, sets it to its smallest supported picture size and hands
 * it to a CameraPreview for display, then takes delayed pictures from it. The open camera lives in
 * the static sCamera, so every instance shares it, and releaseCameraAndPreview guards its teardown
 * with a static lock. Handing the camera to the preview and firing the shutter both go through
 * mHandler. That handler runs on the looper of the thread that built the object, so construction
 * needs a thread that has a looper.
 */
package com.pelnodor.app_lite.custom;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import com.pelnodor.app_lite.util.UIHelper;

import java.util.List;

@SuppressWarnings("deprecation")

public class CameraProcessing implements Camera.PictureCallback {

    private final Handler mHandler = new Handler(Looper.myLooper());
    private CameraPreview mCameraPreview;
    private static Camera sCamera;
    private static final Object lock = new Object();

    public CameraProcessing( CameraPreview mCameraPreview) {
        this.mCameraPreview = mCameraPreview;


    }

    /**
     * facing is a Camera.CameraInfo facing value. Any earlier camera is released first. Returns
     * true only if Camera.open gave a camera and no exception followed.
     */
    public boolean safeCameraOpen(int facing) {
        boolean opened = false;
        // This is -1 when no camera has the requested facing.
        int cameraId = findCamera(facing);

        try {
            // Detaches and releases any camera from an earlier call before opening another.
            releaseCameraAndPreview();
            sCamera = Camera.open(cameraId);
            opened = (sCamera != null);

            if (sCamera != null) {
                Camera.Parameters params = sCamera.getParameters();
                List<Camera.Size> supportedSizes = params.getSupportedPictureSizes();
                Camera.Size leastSupportedSize = supportedSizes.get(0);

                // pick the picture size with the smallest width
                int measuredWidth = leastSupportedSize.width;
                // Strict less-than keeps the first size among equal widths. For example, with
                // 1920x1080, 640x480 and 320x240, the result is 320x240.
                for (Camera.Size size : supportedSizes) {
                    if (size.width < measuredWidth) {
                        measuredWidth = size.width;
                        leastSupportedSize = size;
                    }
                }

                params.setPictureSize(leastSupportedSize.width,leastSupportedSize.height);

                sCamera.setParameters(params);

                final Camera.Size finalSupportedSize = leastSupportedSize;
                // The preview is attached later on the handler's thread, so it may still be
                // pending when this method returns true.
                mHandler.post(new Runnable() {
                    public void run() {
                        try {
                            mCameraPreview.setCamera(sCamera, finalSupportedSize);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
            UIHelper.log("failed to open Camera");
            opened = false;

        }
        return opened;
    }

    private boolean isFlashAvailable(Camera camera) {
        Camera.Parameters p = camera.getParameters();

        List<String> flashModes = p.getSupportedFlashModes();
        // A null list means no flash modes at all; only a camera that lists FLASH_MODE_ON counts
        // as having a flash.
        if (flashModes == null) {
            // Camera does not have a flash unit
        } else {
            for (String flashMode : flashModes) {
                if (Camera.Parameters.FLASH_MODE_ON.equals(flashMode)) {
                    return true;
                }
            }
        }

        return false;
    }

    public void takePicture(final Camera.PictureCallback callback) {

        if (sCamera != null) {

            // Fires one second after the call. The null shutter and raw callbacks mean only the
            // JPEG data reaches callback. Without an open camera, nothing is scheduled.
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    try {
                        sCamera.takePicture(null, null, callback);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }, 1000);

        }
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {


    }

    /**
     * Index of the first camera whose facing equals the given one, or -1.
     */
    private int findCamera(int facing) {
        int cameraId = -1;
        // Search for the camera with the requested facing
        int numberOfCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                cameraId = i;
                break;
            }
        }
        return cameraId;
    }

    public void releaseCameraAndPreview() {

        synchronized (lock) {

            try {
                // Clearing the preview's camera makes the preview stop and release the camera it
                // held.
                mCameraPreview.setCamera(null, null);

            } catch (Exception e) {

            }
            try {
                // Fails when no camera is open; the error is swallowed and sCamera is set to null
                // regardless.
                sCamera.release();

            } catch (Exception e) {
            } finally {

                sCamera = null;
            }
        }

    }


}
