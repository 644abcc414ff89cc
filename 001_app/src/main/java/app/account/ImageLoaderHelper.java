/*
 * Wraps the shared Universal Image Loader so callers can load a URL into an ImageView with a
 * single call. getInstance builds the helper once, and in doing so initialises the loader with a
 * default configuration. Each display method then passes the URL, the view, the shared caching
 * options and the screen-sized target to the loader. The methods differ only in the listener they
 * attach: none, one that swaps a progress bar with the view, or the caller's own.
 */
package app.account;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Process-wide wrapper that configures the shared ImageLoader.getInstance() loader once and reuses one set of
 * display options and one target size.
 */
public class ImageLoaderHelper {

    private static ImageLoaderHelper instance;
    private final ImageLoader imageLoader;
    /**
     * Caches each image both in memory and on disk, so a second request for the same URL can be
     * served from a cache instead of being fetched again.
     */
    private final DisplayImageOptions displayOptions;
    /**
     * Set once from the screen dimensions in the constructor and passed as the target size on
     * every display call, whatever the size of the view.
     */
    private ImageSize imageSize;

    /**
     * Built only inside getInstance's locked block, so init(config) runs once per process.
     */
    private ImageLoaderHelper(Context context) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .build();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);

        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        // images are sized to the screen dimensions
        int currentWidth = context.getResources().getDisplayMetrics().widthPixels;
        int currentHeight = context.getResources().getDisplayMetrics().heightPixels;
        imageSize = new ImageSize(currentWidth, currentHeight);
    }

    public static ImageLoaderHelper getInstance(Context context) {

        // Once the instance exists, this unlocked check returns it without taking the class lock.
        // The second check inside the lock stops two threads that both saw null from each building
        // the helper and initialising the loader.
        if (instance != null) {
            return instance;
        }
        synchronized (ImageLoaderHelper.class) {
            if (instance == null) {
                instance = new ImageLoaderHelper(
                        context);
            }
        }
        return instance;
    }

    public void displayImage(String url, ImageView imageView) {
        // Passes neither a loading listener nor a progress listener, so the caller gets no
        // callback when the image arrives or fails.
        imageLoader.displayImage(url, new ImageViewAware(imageView), displayOptions, imageSize,
                null, null);
    }

    public void displayImageWithProgress(String url, final ImageView imageView,
                                         final ProgressBar progressBar) {
        // progressBar may be null. imageView is hidden while loading starts and shown again once
        // loading completes, fails or is cancelled.
        imageLoader.displayImage(url, new ImageViewAware(imageView), displayOptions, imageSize,
                new ImageLoadingListener() {

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        if (progressBar != null)
                            progressBar.setVisibility(View.GONE);
                        imageView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        if (progressBar != null)
                            progressBar.setVisibility(View.VISIBLE);
                        // The view is made INVISIBLE rather than GONE, so it keeps its space in
                        // the layout while the progress bar is showing.
                        imageView.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (progressBar != null)
                            progressBar.setVisibility(View.GONE);
                        imageView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        if (progressBar != null)
                            progressBar.setVisibility(View.GONE);
                        imageView.setVisibility(View.VISIBLE);
                    }
                }, null);
    }

    public void displayImageWithListener(String url, final ImageView imageView,
                                         ImageLoadingListener listener) {
        // Makes the same call as displayImage but with the caller's listener, so any change to the
        // view's visibility is left entirely to that listener.
        imageLoader.displayImage(url, new ImageViewAware(imageView), displayOptions, imageSize,
                listener, null);
    }
}
