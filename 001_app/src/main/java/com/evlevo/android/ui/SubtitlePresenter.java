/*
 * Shows SRT subtitle text under a YouTube player. On construction it deletes files with a certain
 * suffix from the download directory. It then parses the subtitle file on a background task,
 * downloading it first if it is missing. The task stores the parsed cues in the shared cues field.
 * onCurrentSecond reads that field on each position update and keeps a cursor, cueIndex, so each
 * lookup walks only a few cues from the previous match. Until cues exist, or if download or
 * parsing fails, position updates are ignored and no text is shown.
 */
package com.evlevo.android.ui;

import app.account.FileDownloader;
import app.account.PlayerDataSources;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;
import com.evlevo.android.R;
import logging.Logger;
import subtitle.SrtCue;
import subtitle.SrtParser;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerTracker;

public class SubtitlePresenter extends AbstractYouTubePlayerListener {
  private final TextView textView;
  private final Context context;
  private final String sourceId;
  private final String filePath;
  /**
   * Null until the load task runs, then an empty list while parsing, then the parsed cues.
   */
  private List<SrtCue> cues;
  /**
   * Cursor kept between updates, so lookups start from the previous match instead of the start of
   * the list.
   */
  private int cueIndex = 0;
  /**
   * Local clock in milliseconds, resynced from the player and advanced by 50 on each update.
   */
  private int timeMs;
  /**
   * Last position taken from the player, in milliseconds; -1 makes the first update always resync.
   */
  private int lastTimeMs = -1;

  SubtitlePresenter(Context context, View view, YouTubePlayer player, String subFile, String subFilePath) {
      this.context = context;
      this.sourceId = subFile;
      this.filePath = subFilePath;
      // Registers a new YouTubePlayerTracker on the player; this presenter itself is not added as
      // a listener here.
      player.addListener(new YouTubePlayerTracker());
      this.textView = (TextView) view.findViewById(R.id.tv_subtitle);
      // Runs last so context, filePath and sourceId are set before the loading starts.
      this.prepareSubtitleFile();
    }

  // Decodes an obfuscated string literal.
  private static String decryptString(String s) {
    StringBuilder builder = new StringBuilder();
    char[] cs = s.toCharArray();
    for (int i = 0; i < cs.length; i++) {
      switch (i % 4) {
        case 0:
          builder.append((char) (cs[i] ^ 0x2fe8b));
          break;
        case 1:
          builder.append((char) (cs[i] ^ 0x56da0046));
          break;
        case 2:
          builder.append((char) (cs[i] ^ 0x1582109e));
          break;
        default:
          builder.append((char) ~cs[i]);
          break;
      }
    }
    return builder.toString();
  }

  // Deletes stale files from the download directory, then loads the subtitle file,
  // downloading it first when it is not present yet.
  private void prepareSubtitleFile() {
    File[] files = PlayerDataSources.getDownloadDirectory(this.context).listFiles();
    for(File file : files) {
        if(!file.isDirectory()) {
            String name = file.getName();
            String suffix = decryptString("").intern();
            // Only plain files whose names end with the suffix are removed. The sweep runs each
            // time a presenter is created, and any error from a delete is swallowed.
            if(name.endsWith(suffix)) {
                try{
                  file.delete();
                } catch(Throwable th) {

                }
            }
        }
    }
    // An existing file is parsed directly. Otherwise it is downloaded and parsed in onSuccess.
    // onFailure does nothing, so cues stays null and no subtitles appear.
    if (new File(this.filePath).exists()) {
      FileLoadTask task = new FileLoadTask();
      task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, filePath);
    } else {
        FileDownloader.DownloadListener listener = new FileDownloader.DownloadListener() {
            // Decodes an obfuscated string literal.
            private static String decryptListenerString(String s) {
                StringBuilder builder = new StringBuilder();
                char[] cs = s.toCharArray();
                for (int i = 0; i < cs.length; i++) {
                    switch (i % 4) {
                        case 0:
                            builder.append((char) (cs[i] ^ 0x58502));
                            break;
                        case 1:
                            builder.append((char) (cs[i] ^ 0x5a1737e6));
                            break;
                        case 2:
                            builder.append((char) (cs[i] ^ 0xd23e9e87));
                            break;
                        default:
                            builder.append((char) ~cs[i]);
                            break;
                    }
                }
                return builder.toString();
            }

            @Override
            public void onSuccess() {
                FileLoadTask task = new FileLoadTask();
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, SubtitlePresenter.getFilePath(SubtitlePresenter.this));
            }

            @Override
            public void onFailure() {
            }

            @Override
            public void onProgress(int i) {

            }
        };
      FileDownloader.startDownload(sourceId, filePath, listener);
    }
  }
    static String getFilePath(SubtitlePresenter subtitlePresenter) {
        return subtitlePresenter.filePath;
    }

  @Override
  public void onCurrentSecond(YouTubePlayer player, float positionSec) {
        List<SrtCue> cues = this.cues;
        if(cues == null || cues.isEmpty()) {
            return;
        }

        // Resyncs only when the reported position changes. For example, 12.3 s becomes 12300 ms.
        // If 12.3 s is reported again, the +50 steps are kept, so the lookup uses 12350 ms.
        if((float)this.lastTimeMs != positionSec * 1000.0f) {
            this.timeMs = (int) (positionSec * 1000.0f);
            this.lastTimeMs = (int)(positionSec * 1000.0f);
        }

        // Puts the cursor back at 0 if a previous walk ran past either end of the list.
        if(this.cueIndex < 0 || this.cueIndex >= this.cues.size()) {
            this.cueIndex = 0;
        }

        // Step through the cues in the direction of the current time until it no longer points further.
        int direction = this.cues.get(this.cueIndex).compare(this.timeMs);
        if(direction != 0) {
            this.cueIndex += direction;
            while(this.cueIndex >= 0 && this.cueIndex < this.cues.size() && this.cues.get(this.cueIndex).compare(this.timeMs) == direction) {
                this.cueIndex += direction;
            }
        }

        decryptString("").intern();
        // Text is shown only when the cursor lands on a cue that contains the time. A gap between
        // cues or a time beyond the list clears the view.
        if(this.cueIndex >= 0 && this.cueIndex < this.cues.size()) {
            SrtCue cue = this.cues.get(this.cueIndex);
            if(cue.compare(this.timeMs) == 0) {
                this.textView.setText(cue.text());
            } else {
                this.textView.setText("");
            }
        } else {
            this.textView.setText("");
        }

        // Advance the local clock between position updates.
        this.timeMs += 50;
    }
    /**
     * Plain field write used from the background task; it accepts a raw List.
     */
    static void setCues(SubtitlePresenter subtitlePresenter, List list) {
        subtitlePresenter.cues = list;
    }

    /**
     * Parses the file at params[0] off the main thread and publishes the cues from doInBackground.
     */
    class FileLoadTask extends AsyncTask<String, Void, Void> {
        // Decodes an obfuscated string literal.
        private static String decryptTaskString(String s) {
            StringBuilder builder = new StringBuilder();
            char[] cs = s.toCharArray();
            for (int i = 0; i < cs.length; i++) {
                switch (i % 4) {
                    case 0:
                        builder.append((char) (cs[i] ^ 0x47bec));
                        break;
                    case 1:
                        builder.append((char) (cs[i] ^ 0x588d92ae));
                        break;
                    case 2:
                        builder.append((char) (cs[i] ^ 0xec25f3e0));
                        break;
                    default:
                        builder.append((char) ~cs[i]);
                        break;
                }
            }
            return builder.toString();
        }

        /**
         * Empty because the result is already stored in cues by doInBackground.
         */
        @Override
        protected void onPostExecute(Void v) {
        }

        @Override
        protected Void doInBackground(String... params) {
            File file = new File(params[0]);
            try {
                FileInputStream inStream = new FileInputStream(file);
                // The empty list is set before parsing. If parsing throws, cues stays empty and
                // onCurrentSecond keeps returning early. If the file cannot be opened, cues keeps
                // its previous value.
                SubtitlePresenter.setCues(SubtitlePresenter.this, new ArrayList());
                SubtitlePresenter.setCues(SubtitlePresenter.this, SrtParser.parse(inStream, Charset.defaultCharset()));
            } catch(Exception e) {
                String message = decryptTaskString("").intern();
                Logger.error(e, message);
            }
            return null;
        }
    }
}
