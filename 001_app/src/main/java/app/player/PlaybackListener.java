package app.player;

/** Hears the audio player service: ready, progress, errors, play/pause and the end of the track. */
public interface PlaybackListener {

    void onPlaybackReady();

    void onProgressChanged(long positionMs, long durationMs);

    void onPlaybackError();

    void onPlayingChanged(boolean isPlaying);

    void onTrackFinished(long positionMs, long durationMs);
}
