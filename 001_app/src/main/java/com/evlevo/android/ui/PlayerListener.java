/*
 * Bridges the YouTube player's callbacks to the video screen. The ready callback stores the player
 * and wires the controls and captions onto it. State changes are watched only for the end of the
 * video.
 */
package com.evlevo.android.ui;

import app.account.PlayerDataSources;
import app.account.PrefsStore;
import app.account.StringUtils;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;

import java.io.File;

/**
 * The video screen's YouTube player: once ready it gets the custom controls, the video from the resume point
 * and, when the summary has captions, their presenter; the end of the video brings the post-video prompt.
 */
final class PlayerListener extends AbstractYouTubePlayerListener {
    final VideoSummaryActivity activity;

    PlayerListener(VideoSummaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReady(YouTubePlayer player) {
        VideoSummaryActivity.setPlayer(activity, player);
        // The controls are built on the fullscreen popup's content view and registered for later
        // player events; their onReady is called directly because the player is already ready.
        VideoSummaryActivity.PlayerControls controls = activity.new PlayerControls(activity,
                VideoSummaryActivity.getFullscreenPopup(activity).getContentView(), player);
        VideoSummaryActivity.setControls(activity, controls);
        player.addListener(controls);
        controls.onReady(player);
        // The resume position is in milliseconds and loadVideo takes seconds, so 90500 becomes
        // 90.5f.
        player.loadVideo(VideoSummaryActivity.getVideoUrl(activity),
                VideoSummaryActivity.getResumePosition(activity) / 1000f);
        String subtitleUrl = VideoSummaryActivity.getSubtitleUrl(activity);
        // Captions are set up only for a non-blank URL; otherwise no presenter is made and the
        // caption preference is never read.
        if (!StringUtils.isBlank(subtitleUrl)) {
            // The caption file sits in the download directory, named by the book's key built with
            // the flag true.
            File subtitleFile = new File(PlayerDataSources.getDownloadDirectory(activity),
                    VideoSummaryActivity.buildIsbnKey(VideoSummaryActivity.getBook(activity), true));
            SubtitlePresenter helper = new SubtitlePresenter(activity,
                    VideoSummaryActivity.getSliderPopup(activity).getContentView(), player, subtitleUrl,
                    subtitleFile.getPath());
            VideoSummaryActivity.setHelper(activity, helper);
            player.addListener(helper);
            // The saved caption setting decides whether the slider opens at once; the shown flag
            // is set before the popup is shown.
            if (PrefsStore.getInstance(activity).getCaptionSettings()) {
                VideoSummaryActivity.setSliderShown(activity, true);
                VideoSummaryActivity.triggerShowSliderPopup(activity);
            }
        }
    }

    @Override
    public void onStateChange(YouTubePlayer player, PlayerConstants.PlayerState state) {
        // Only ENDED brings the post-video dialog; every other state is ignored.
        if (state == PlayerConstants.PlayerState.ENDED) {
            VideoSummaryActivity.triggerPostVideoDialog(activity);
        }
    }
}
