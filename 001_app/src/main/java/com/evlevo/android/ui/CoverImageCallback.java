package com.evlevo.android.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/** The book detail's cover: once loaded it is shown in the header. */
class CoverImageCallback implements ImageLoadingListener {
    final LoadBookTask task;

    CoverImageCallback(LoadBookTask task) {
        this.task = task;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        BookDetailActivity.getCoverView(task.bookDetail).setImageBitmap(loadedImage);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
