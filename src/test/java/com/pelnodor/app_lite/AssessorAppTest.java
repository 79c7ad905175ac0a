package com.pelnodor.app_lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnodor.app_lite.activity.ImportDataActivity;
import com.pelnodor.app_lite.activity.ImportDetailsActivity;
import com.pelnodor.app_lite.activity.MarkInOutActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** An assessor signed in, with the portal's batches imported, on the app's own screens. */
public abstract class AssessorAppTest extends AppTest {

    protected static ImportDataActivity imported() {
        ImportDataActivity screen = start(ImportDataActivity.class, login("assessor1", "assess123"));
        RecyclerView batches = view(screen, R.id.rv_batch_list);
        view(screen, R.id.btn_import).performClick();
        idleUntil(() -> batches.getAdapter().getItemCount() > 0);
        return screen;
    }

    /** Opens the first batch: its row, then the instruction dialog's button. */
    protected static ActivityController<ImportDetailsActivity> batchDetail() {
        ImportDataActivity screen = imported();
        row(view(screen, R.id.rv_batch_list), 0).findViewById(R.id.cv_batch).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_start_theory).performClick();
        return Robolectric.buildActivity(ImportDetailsActivity.class, started(screen)).setup();
    }

    /** Taps the attendance button of the candidate row and opens the mark in/out screen. */
    protected static MarkInOutActivity attendance(ActivityController<ImportDetailsActivity> detail, int position) {
        row(view(detail.get(), R.id.rv_user_inforamtion), position).findViewById(R.id.tv_attendance).performClick();
        Intent intent = started(detail.get());
        assertEquals(MarkInOutActivity.class.getName(), intent.getComponent().getClassName());
        return start(MarkInOutActivity.class, intent);
    }

    /** The row at the position, after a layout pass. */
    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Taps the picture slot; if the camera was asked for, answers with a photo. Returns whether it was. */
    protected static boolean capture(Activity activity, int slot) {
        ShadowActivity shadow = shadowOf(activity);
        view(activity, slot).findViewById(R.id.iv_profile_image).performClick();
        ShadowActivity.IntentForResult camera;
        do {
            camera = shadow.getNextStartedActivityForResult();
            if (camera == null) {
                return false;
            }
        } while (!MediaStore.ACTION_IMAGE_CAPTURE.equals(camera.intent.getAction()));
        Bitmap photo = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFF3366CC);
        shadow.receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        return true;
    }
}
