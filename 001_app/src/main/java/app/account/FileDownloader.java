/*
 * Downloads one URL to a file path on a background thread and reports progress and the outcome to
 * a listener on the main thread. startDownload creates an AsyncTask that follows 301 and 302
 * redirects, streams the body to disk and publishes a percentage. The task's result, either the
 * path or null, decides between onSuccess and onFailure. The static currentTask is shared with
 * cancelDownload, which cancels it.
 */
package app.account;

import android.os.AsyncTask;

import logging.Logger;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader {
    /**
     * Holds only the most recently started task, so cancelDownload can reach that task alone.
     */
    private static DownloadTask currentTask = null;

    public interface DownloadListener {
        void onSuccess();
        void onFailure();
        void onProgress(int progress);
    }

    private static class DownloadTask extends AsyncTask<Void, Integer, String> {

        private final String url;
        private final String path;
        private final DownloadListener listener;

        DownloadTask(String url, String path, DownloadListener listener) {
            this.url = url;
            this.listener = listener;
            this.path = path;
        }

        /**
         * Returns the path on success and null after any exception, including a redirect whose
         * Location header cannot be turned into a URL. The finally block disconnects the
         * connection whether the download succeeds or fails.
         */
        @Override
        protected String doInBackground(Void... voids) {
            try {
                URL url_ = new URL(url);
                HttpURLConnection conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url_.openConnection());
                conn.connect();

// check if we should redirect
                while (conn.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP ||
                        conn.getResponseCode() == HttpURLConnection.HTTP_MOVED_PERM) {
                    url_ = new URL(conn.getHeaderField("Location"));
                    conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url_.openConnection());
                    conn.connect();
                }

// this will be useful to display download percentage
// might be -1: server did not report the length
                int fileLength = conn.getContentLength();

// download the file
                try (InputStream input = new BufferedInputStream(FirebasePerfUrlConnection.openStream(url_),
                        8192);
                     FileOutputStream output = new FileOutputStream(new File(path))) {

                // The body comes from a stream opened on the URL reached after redirects and is
                // read in 1 KiB chunks; the loop also stops early as soon as the task is
                // cancelled.
                byte[] data = new byte[1024];
                long total = 0;
                int count;
                while (!isCancelled() && (count = input.read(data)) != -1) {
                    // total is a long, so total * 100 cannot overflow for large files; with
                    // fileLength 2,000,000 and total 500,000 the published progress is 25.
                    total += count;
                    output.write(data, 0, count);

// publishing the progress.... (only when the length is known)
                    if (fileLength > 0)
                        publishProgress((int)(total * 100/fileLength));
                }

                output.flush();
                output.close();
                input.close();
                } finally {
                    conn.disconnect();
                }
            }
            catch (final Exception e) {
                Logger.error(e, "Error loading content: ");
                return null;
            }
            return this.path;
        }

        /**
         * AsyncTask skips onPostExecute for a cancelled task, and the isCancelled check repeats
         * that guard, so a cancelled download reports neither success nor failure.
         */
        @Override
        protected void onPostExecute(String result) {
            if (!isCancelled() && this.listener != null) {
                if (result != null) {
                    this.listener.onSuccess();
                } else {
                    this.listener.onFailure();
                }
            }
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            if(!isCancelled() && this.listener != null) {
                this.listener.onProgress(progress[0]);
            }
        }
    }

    public static void cancelDownload() {
        if (currentTask != null) {
            currentTask.cancel(true);
        }
    }

    /**
     * Runs on the shared thread pool, so several downloads can run at once; a new call replaces
     * currentTask without cancelling the task that came before it.
     */
    public static void startDownload(String url, String path, DownloadListener listener) {
        currentTask = new DownloadTask(url, path, listener);
        currentTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

}
