/*
 * Stand-in for the e-book reader library's AudioPlayer (com.gallelio is a renamed fork of an
 * outside reader that can't be had here): the app's player behind the reader's Play/Pause action;
 * setPlaying tells the reader which of the two it offers.
 */
package com.gallelio;

import android.content.Context;

import com.gallelio.util.AppUtil;

public interface AudioPlayer {
    void play(Context context);

    void pause(Context context);

    default void setPlaying(boolean playing) {
        AppUtil.setAudioPlaying(playing);
    }
}
