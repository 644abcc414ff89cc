package app.account;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * Process-wide wrapper that configures the shared m9.d_2.e() loader once and reuses one set of
 * display options and one target size.
 */
public class ImageLoaderHelper {

    private static ImageLoaderHelper instance;
    private final m9.d_2 imageLoader;
    private final m9.c_2 displayOptions;
    private n9.e_2 imageSize;

    /**
     * Built only inside getInstance's locked block, so f(config) runs once per process.
     */
    private ImageLoaderHelper(Context context) {
        m9.e_2 config = new m9.e_2.b_2(context)
                .t();
        imageLoader = m9.d_2.e();
        imageLoader.f(config);

        displayOptions = new m9.c_2.b_2()
                .u(true)
                .v(true)
                .t();

        // images are sized to the screen dimensions
        int currentWidth = context.getResources().getDisplayMetrics().widthPixels;
        int currentHeight = context.getResources().getDisplayMetrics().heightPixels;
        // The size is captured once, so a later rotation or resize keeps the original width and
        // height.
        imageSize = new n9.e_2(currentWidth, currentHeight);
    }

    public static ImageLoaderHelper getInstance(Context context) {

        // The unlocked check skips synchronization once the instance exists; the locked check
        // stops two threads from both building it.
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
        imageLoader.c(url, new s9.b_2(imageView), displayOptions, imageSize,
                null, null);
    }

    public void displayImageWithProgress(String url, final ImageView imageView,
                                         final ProgressBar progressBar) {
        // progressBar may be null. imageView is hidden while loading starts and shown again once c
        // delivers a bitmap.
        imageLoader.c(url, new s9.b_2(imageView), displayOptions, imageSize,
                new t9.a_2() {

                    @Override
                    public void a(String imageUri, View view, n9.b_2 failReason) {
                    }

                    @Override
                    public void b(String imageUri, View view) {
                        if (progressBar != null)
                            progressBar.setVisibility(View.VISIBLE);
                        imageView.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void c(String imageUri, View view, Bitmap loadedImage) {
                        if (progressBar != null)
                            progressBar.setVisibility(View.GONE);
                        imageView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void d(String imageUri, View view) {
                    }
                }, null);
    }

    public void displayImageWithListener(String url, final ImageView imageView,
                                         t9.a_2 listener) {
        imageLoader.c(url, new s9.b_2(imageView), displayOptions, imageSize,
                listener, null);
    }
}
