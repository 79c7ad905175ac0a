/*
 * Wraps Picasso to load images from URLs or files into views, and saves downloaded images as JPEG
 * files in a private app directory for offline display. initialize must set the static context
 * before any load call, or load throws. load returns a wrapper whose builder stays null for an
 * empty URL or a null file, which turns every chained call into a no-op. imageDownload stores each
 * file under the last path segment of its URL; loadImage looks up that same name before using the
 * network, and the delete methods remove those files. The static targets list holds download
 * targets until each one finishes.
 */
package com.pelnodor.app_lite.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.pelnodor.app_lite.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;
import com.squareup.picasso.Transformation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * <Code>ImageCaching</Code> provides methods designed to easily load and display images via Picasso.
 */
public class ImageCaching {

    // List of targets which are objects should not be GC'd. (DO NOT REMOVE).
    public static ArrayList<Target> targets = new ArrayList<>();
    private static final String TAG = "ImageCaching";
    /**
     * Shared by all load overloads and set only by initialize.
     */
    private static Context context;
    /**
     * Null when load got an empty URL or a null file; each chained method checks it before use.
     */
    private RequestCreator builder;
    private static final String IMAGE_FOLDER = "off_images";

    public RequestCreator getBuilder() {
        return builder;
    }

    public void setBuilder(RequestCreator builder) {
        this.builder = builder;
    }

    /**
     * Does necessary initialization to
     * <Code>ImageCaching</Code>.
     * This method should be called once when Application is started.
     *
     * @param context The Context of this class. (often <code>this</code> or <code>getActivity()</code>).
     */

    public static void initialize(Context context) {
        ImageCaching.context = context;
    }

    /**
     * Load an image via Picasso.<br/>
     * NOTE: <Code>ImageCaching</Code> should be already initialized before the method is called.
     *
     * @param url A url to fetch image from.
     * @return {@link ImageCaching}
     */

    public static ImageCaching load(String url) {
        if (context == null) {
            throw new NullPointerException("Context may not be null");
        }
        ImageCaching imageCaching = new ImageCaching();

        // With an empty URL no request is built, so a later into leaves the view unchanged.
        if (TextUtils.isEmpty(url)) {
            return imageCaching;

        }
        imageCaching.setBuilder(Picasso.with(context).load(url));
        return imageCaching;
    }

    public static ImageCaching load(String url, @NonNull Transformation transformation) {
        if (context == null) {
            throw new NullPointerException("Context may not be null");
        }
        ImageCaching imageCaching = new ImageCaching();

        if (TextUtils.isEmpty(url)) {
            return imageCaching;

        }
        // Every image loaded through this request passes through the given transformation.
        imageCaching.setBuilder(Picasso.with(context).load(url).transform(transformation));
        return imageCaching;
    }

    /**
     * Load an image via Picasso.<br/>
     * NOTE: <Code>ImageCaching</Code> should be already initialized before the method is called.
     *
     * @param file A file to load image from.
     */
    public static ImageCaching load(File file) {
        if (context == null) {
            throw new NullPointerException("Context may not be null");
        }

        ImageCaching imageCaching = new ImageCaching();
        if (file == null) {
            return imageCaching;
        }
        imageCaching.setBuilder(Picasso.with(context).load(file));
        return imageCaching;
    }

    public ImageCaching into(ImageView imageView) {
        if (getBuilder() != null) {
            getBuilder().into(imageView);
        }
        return this;
    }

    public ImageCaching resize(int width, int height) {
        if (getBuilder() != null) {
            getBuilder().resize(width, height);
        }
        return this;
    }

    public ImageCaching centerCrop() {
        if (getBuilder() != null) {
            getBuilder().centerCrop();
        }
        return this;
    }

    public ImageCaching placeholder(int resId) {
        if (getBuilder() != null) {
            getBuilder().placeholder(resId);
        }
        return this;
    }

    public void fetch(final Callback callback) {
        if (getBuilder() != null) {
            // fetch only warms Picasso's cache without a view. Both outcomes call onComplete after
            // their own method, so onComplete runs once per finished fetch either way.
            getBuilder().fetch(new com.squareup.picasso.Callback() {
                @Override
                public void onSuccess() {
                    if (callback != null) {
                        callback.onSuccess();
                        callback.onComplete();
                    }
                }

                @Override
                public void onError() {
                    if (callback != null) {
                        callback.onError();
                        callback.onComplete();
                    }
                }
            });
        }
    }

    public ImageCaching transformation(Transformation transformation) {
        if (getBuilder() != null) {
            getBuilder().transform(transformation);
        }
        return this;
    }

    public static void loadImage(ImageView imageView, String imageUrl, Context context) {
        // The file name is the text after the last '/', e.g. "a/b/photo.jpg" gives "photo.jpg";
        // with no slash the whole string is used. Two URLs ending in the same name share one saved
        // file.
        String imageName = imageUrl.substring(imageUrl.lastIndexOf('/') + 1);
        ContextWrapper cw = new ContextWrapper(context);
        File directory = cw.getDir(IMAGE_FOLDER, Context.MODE_PRIVATE);
        File file = new File(directory, imageName);
        // A saved copy takes precedence over the network, and only this branch shows a placeholder
        // while loading.
        if (file.exists()) {
            Picasso.with(context).load(file).placeholder(R.drawable.place_holder).into(imageView);
        } else {
            ImageCaching.load(imageUrl).into(imageView);
        }
    }

    /**
     * imageName must be the bare file name that loadImage and imageDownload derive from the URL.
     */
    public void deleteImage(Context context, String imageName) {
        ContextWrapper cw = new ContextWrapper(context);
        File directory = cw.getDir(IMAGE_FOLDER, Context.MODE_PRIVATE);
        File file = new File(directory, imageName);
        // A missing file simply gives false, which only skips the log line.
        boolean isDeleted = file.delete();
        if (isDeleted) {
            UIHelper.log("image on the disk deleted successfully!");
        }
    }

    /**
     * File.delete removes a directory only when it is empty, so its images are deleted first.
     */
    public static void deleteAllImage(Context context) {
        ContextWrapper cw = new ContextWrapper(context);
        File directory = cw.getDir(IMAGE_FOLDER, Context.MODE_PRIVATE);
        if (directory != null) {
            // listFiles can return null on an I/O error, so the loop is guarded.
            File[] images = directory.listFiles();
            if (images != null) {
                for (File image : images) {
                    image.delete();
                }
            }
            boolean isDeleted = directory.delete();
            if (isDeleted) {
                UIHelper.log("disk deleted successfully!");
            }
        }
    }

    public static void imageDownload(final Context context, String imageUrl) {
        // Same name rule as loadImage, so a later loadImage on this URL finds the saved file.
        String imageName = imageUrl.substring(imageUrl.lastIndexOf('/') + 1);
        try {
            Picasso.with(context).load(imageUrl).into(picassoImageTarget(context, IMAGE_FOLDER, imageName));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static Target picassoImageTarget(final Context context, final String folderName, final String imageName) throws IOException {
        final File directory = context.getDir(folderName, Context.MODE_PRIVATE);
        if (!directory.exists()) {
            directory.createNewFile();
        }
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(final Bitmap bitmap, final Picasso.LoadedFrom from) {
                // The target drops its own strong reference once the bitmap has arrived.
                targets.remove(this);
                // Picasso delivers target callbacks on the main thread, so the compress and write
                // run on a new thread to keep file I/O off it.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        File file = new File(directory, imageName);
                        try {
                            if (!file.exists()) {
                                file.createNewFile();
                            }
                            try (FileOutputStream fos = new FileOutputStream(file)) {
                                // Always written as JPEG at quality 80, whatever the source
                                // format, replacing any earlier content of the file.
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                                fos.flush();
                            }
                        } catch (IOException e) {
                            Log.e("IOException", e.getLocalizedMessage());
                        }
                    }
                }).start();

            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                // Removing the target on failure too keeps the list from growing with dead
                // downloads.
                targets.remove(this);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        // Picasso holds targets only weakly. This strong reference keeps the target alive until
        // the bitmap arrives or fails; without it the save could silently never happen.
        targets.add(target);
        return target;
    }

    /**
     * Receives the result of fetch: onSuccess or onError, then onComplete.
     */
    public interface Callback {
        public void onSuccess();

        public void onComplete();

        public void onError();
    }

    /**
     * Empty implementations, so callers override only the methods they need.
     */
    public static class SimpleCallback implements Callback {

        @Override
        public void onSuccess() {
        }

        @Override
        public void onComplete() {
        }

        @Override
        public void onError() {
        }
    }

}
