/*
 * Holds the player service's listeners and fans each playback event out to all of them, one
 * callback per event. Adding and removing may happen at any time, even during a notify.
 */
package playback;

import app.player.PlaybackListener;

import java.util.concurrent.CopyOnWriteArraySet;

/** The player service's listeners; each notify reaches every listener added and not yet removed. */
public class PlaybackListenerSet {

    /**
     * A copy-on-write set ignores duplicates, and each notify iterates over a snapshot in the
     * order listeners were added, so a change made during a notify takes effect from the next one.
     */
    private final CopyOnWriteArraySet<PlaybackListener> listeners = new CopyOnWriteArraySet<>();

    public void add(PlaybackListener listener) {
        listeners.add(listener);
    }

    public void remove(PlaybackListener listener) {
        // Removing a listener that was never added does nothing.
        listeners.remove(listener);
    }

    public void notifyStarted() {
        for (PlaybackListener listener : listeners) {
            listener.onPlaybackReady();
        }
    }

    public void notifyProgress(long positionMs, long durationMs) {
        for (PlaybackListener listener : listeners) {
            listener.onProgressChanged(positionMs, durationMs);
        }
    }

    public void notifyError() {
        for (PlaybackListener listener : listeners) {
            listener.onPlaybackError();
        }
    }

    public void notifyPlayingChanged(boolean isPlaying) {
        for (PlaybackListener listener : listeners) {
            listener.onPlayingChanged(isPlaying);
        }
    }

    public void notifyStopped(long positionMs, long durationMs) {
        for (PlaybackListener listener : listeners) {
            // A stop is reported to listeners as a finished track, with the final position and the
            // duration.
            listener.onTrackFinished(positionMs, durationMs);
        }
    }
}
