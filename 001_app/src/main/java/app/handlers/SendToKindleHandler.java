package app.handlers;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import app.account.FileDownloader;
import app.account.SupportUtils;
import app.ui.KindleSenderDialog;

import com.evlevo.android.R;
import com.evlevo.android.objectmodel.Book;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;

/**
 * Sends the book open in the e-book reader to Kindle: its PDF is downloaded into the files dir
 * (ISBN.pdf), then the Kindle dialog offers the ways to send it, logging its taps under source. A
 * failed download is told with a Report action.
 */
public class SendToKindleHandler implements com.gallelio.SendToKindleHandler {
    private final Book book;
    private final String source;

    public SendToKindleHandler(Book book, String source) {
        this.book = book;
        this.source = source;
    }

    @Override
    public void sendToKindle(Context context) {
        final FragmentActivity activity = (FragmentActivity) context;
        final String path = new File(activity.getFilesDir(), book.getIsbn() + ".pdf").getPath();
        FileDownloader.startDownload(book.getPdfUrl(), path, new FileDownloader.DownloadListener() {
            @Override
            public void onSuccess() {
                activity.getSupportFragmentManager().beginTransaction()
                        .add(KindleSenderDialog.newInstance(book.getTitle(), path, source), "KindleSenderDialog")
                        .commitAllowingStateLoss();
            }

            @Override
            public void onFailure() {
                Snackbar.make(activity.findViewById(android.R.id.content), R.string.download_failed_message,
                        Snackbar.LENGTH_LONG).setAction(R.string.report, v -> {
                    Intent intent = SupportUtils.createReportIntent(activity,
                            SupportUtils.getReportTitle("pdf", book.getTitle()));
                    if (intent.resolveActivity(activity.getPackageManager()) != null) {
                        activity.startActivity(intent);
                    }
                }).show();
            }

            @Override
            public void onProgress(int progress) {
            }
        });
    }
}
