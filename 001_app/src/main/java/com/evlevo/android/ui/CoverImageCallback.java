package com.evlevo.android.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/** The book detail's cover: once loaded it is shown in the header. */
class CoverImageCallback extends SimpleImageLoadingListener {
    final LoadBookTask task;

    CoverImageCallback(LoadBookTask task) {
        this.task = task;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        BookDetailActivity.getCoverView(task.bookDetail).setImageBitmap(loadedImage);
    }
}
