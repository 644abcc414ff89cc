/*
 * Keeps an in-memory map from media URI to ExoPlayer Download. The map is filled once from the
 * download manager's index at construction, then kept current by a listener on that manager, which
 * also signals registered listeners after each change or removal. startDownload works as a toggle:
 * a URI already in the map is sent to the download service for removal. Otherwise a DownloadHelper
 * is prepared, and once prepared its request is sent to the same service to add the download.
 */
package app.player;

import com.google.android.exoplayer2.RenderersFactory;

import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.util.Log;

import android.content.Context;
import android.net.Uri;
import android.widget.Toast;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.offline.DownloadHelper;
import com.google.android.exoplayer2.offline.DownloadRequest;
import com.google.android.exoplayer2.upstream.DataSource;
import com.evlevo.android.R;
import com.evlevo.android.service.AudioDownloadService;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import com.google.android.exoplayer2.offline.DownloadIndex;
import com.google.android.exoplayer2.offline.DownloadCursor;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadService;

/** Tracks media that has been downloaded. */
public class DownloadTracker {

  /** Listens for changes in the tracked downloads. */
  public interface Listener {

    /** Called when the tracked downloads changed. */
    void onDownloadsChanged();
  }

  private final Context appContext;
  private final DownloadIndex downloadIndex;
  private final DataSource.Factory dataSourceFactory;
  private final CopyOnWriteArraySet<Listener> listeners;
  /**
   * Keyed by request URI, so a later download with the same URI overwrites the earlier entry.
   */
  private final HashMap<Uri, Download> downloads;

  /**
   * Holds the most recent preparation started by startDownload; it is released before a new one
   * replaces it, so at most one helper is held here.
   */
  private DownloadTracker.PrepareCallback pendingPrepare;

  public DownloadTracker(
      Context context, DataSource.Factory dataSourceFactory, DownloadManager downloadManager) {
    this.appContext = context.getApplicationContext();
    this.dataSourceFactory = dataSourceFactory;
    listeners = new CopyOnWriteArraySet<>();
    downloads = new HashMap<>();
    downloadIndex = downloadManager.getDownloadIndex();
    downloadManager.addListener(new DownloadManagerListener());
    loadDownloads();
  }

  public void addListener(Listener listener) {
    listeners.add(listener);
  }

  public Download getDownload(Uri uri) {
    return downloads.get(uri);
  }

  public void removeListener(Listener listener) {
    listeners.remove(listener);
  }

  /**
   * An existing entry for the URI leads to a remove request, with false passed as the foreground
   * flag. contentId and destination are used only on the add path.
   */
  public void startDownload(String contentId, Uri uri, RenderersFactory destination) {
    Download download = downloads.get(uri);
    if (download != null) {
      DownloadService.sendRemoveDownload(
              appContext, AudioDownloadService.class, download.request.id, false);
    } else {
      if (pendingPrepare != null) pendingPrepare.release();
      MediaItem mediaItem = new MediaItem.Builder().setUri(uri).build();
      // The PrepareCallback constructor calls prepare itself, so preparation starts as soon as
      // this assignment runs.
      pendingPrepare =
              new PrepareCallback(
                      DownloadHelper.forMediaItem(appContext, mediaItem, destination, dataSourceFactory),
                      contentId);
    }
  }



  /**
   * Runs once from the constructor. If an IOException is thrown, the map keeps whatever entries
   * were read before the failure.
   */
  private void loadDownloads() {
    try (DownloadCursor loadedDownloads = downloadIndex.getDownloads()) {
      while (loadedDownloads.moveToNext()) {
        Download download = loadedDownloads.getDownload();
        downloads.put(download.request.uri, download);
      }
    } catch (IOException e) {
      Log.w("DownloadTracker", "Failed to query downloads", e);
    }
  }

  private class DownloadManagerListener implements DownloadManager.Listener {

    @Override
    public void onDownloadChanged(
        DownloadManager downloadManager, Download download, Exception finalException) {
      // put replaces any entry for the same URI. Listeners get no details, only a signal to look
      // up the state again through getDownload.
      downloads.put(download.request.uri, download);
      // Iterating a CopyOnWriteArraySet lets a listener add or remove listeners during the
      // callback without a ConcurrentModificationException.
      for (Listener listener : listeners) {
        listener.onDownloadsChanged();
      }
    }

    @Override
    public void onDownloadRemoved(DownloadManager downloadManager, Download download) {
      downloads.remove(download.request.uri);
      for (Listener listener : listeners) {
        listener.onDownloadsChanged();
      }
    }
  }

  private final class PrepareCallback implements DownloadHelper.Callback {

    private final DownloadHelper helper;
    private final String contentId;

    PrepareCallback(DownloadHelper helper, String contentId) {
      this.helper = helper;
      this.contentId = contentId;
      helper.prepare(this);
    }


    private DownloadRequest buildRequest() {
      // The UTF-8 bytes of contentId become the request's custom data; for example, "ab" becomes
      // two bytes.
      return helper.getDownloadRequest(Util.getUtf8Bytes(contentId));
    }

    private void startDownload() {
      startDownload(buildRequest());
    }

    private void startDownload(DownloadRequest request) {
      DownloadService.sendAddDownload(appContext, AudioDownloadService.class, request, false);
    }

    // DownloadHelper.Callback implementation.

    @Override
    public void onPrepared(DownloadHelper helper) {
      // Both branches send a request for the whole stream and then release the helper; the
      // zero-period check only changes the log message.
      if (helper.getPeriodCount() == 0) {
        Log.d("DownloadTracker", "No periods found. Downloading entire stream.");
        startDownload();
        this.helper.release();
        return;
      }

      Log.d("DownloadTracker", "No dialog content. Downloading entire stream.");
      startDownload();
      this.helper.release();
    }

    @Override
    public void onPrepareError(DownloadHelper helper, IOException e) {
      // Shows a long toast to the user; the log message then tells live content apart from other
      // preparation failures.
      Toast.makeText(
              appContext,
              R.string.download_start_error,
              Toast.LENGTH_LONG)
          .show();
      Log.e(
              "DownloadTracker",
          e instanceof DownloadHelper.LiveContentUnsupportedException
              ? "Downloading live content unsupported"
              : "Failed to start download",
              e);
    }

    /**
     * Called from the outer startDownload when a newer preparation replaces this one.
     */
    public void release() { helper.release(); }
  }
}
