/*
 * Stand-in for the e-book reader library's Config (com.gallelio is a renamed fork of an outside
 * reader that can't be had here): the reader's settings, kept as JSON by AppUtil.
 */
package com.gallelio;

import org.json.JSONException;
import org.json.JSONObject;

public class Config {
    public enum AllowedDirection { VERTICAL_AND_HORIZONTAL }

    private AllowedDirection allowedDirection = AllowedDirection.VERTICAL_AND_HORIZONTAL;
    private boolean noteTakingEnabled = true;
    private boolean copyEnabled = true;
    private boolean defineEnabled = true;
    private boolean searchEnabled = true;
    private boolean showTts;
    private boolean distractionFreeModeEnabled;
    private boolean showSendToKindle;
    private boolean playAudio;

    public Config() {
    }

    /** Reads a config written by toJson; a missing field keeps its default. */
    public Config(JSONObject json) {
        allowedDirection = AllowedDirection.valueOf(json.optString("allowedDirection", allowedDirection.name()));
        noteTakingEnabled = json.optBoolean("noteTakingEnabled", noteTakingEnabled);
        copyEnabled = json.optBoolean("copyEnabled", copyEnabled);
        defineEnabled = json.optBoolean("defineEnabled", defineEnabled);
        searchEnabled = json.optBoolean("searchEnabled", searchEnabled);
        showTts = json.optBoolean("showTts", showTts);
        distractionFreeModeEnabled = json.optBoolean("distractionFreeModeEnabled", distractionFreeModeEnabled);
        showSendToKindle = json.optBoolean("showSendToKindle", showSendToKindle);
        playAudio = json.optBoolean("playAudio", playAudio);
    }

    public JSONObject toJson() {
        try {
            return new JSONObject().put("allowedDirection", allowedDirection.name())
                    .put("noteTakingEnabled", noteTakingEnabled).put("copyEnabled", copyEnabled)
                    .put("defineEnabled", defineEnabled).put("searchEnabled", searchEnabled)
                    .put("showTts", showTts).put("distractionFreeModeEnabled", distractionFreeModeEnabled)
                    .put("showSendToKindle", showSendToKindle).put("playAudio", playAudio);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public Config setAllowedDirection(AllowedDirection allowedDirection) {
        this.allowedDirection = allowedDirection;
        return this;
    }

    public Config setNoteTakingEnabled(boolean noteTakingEnabled) {
        this.noteTakingEnabled = noteTakingEnabled;
        return this;
    }

    public Config setCopyEnabled(boolean copyEnabled) {
        this.copyEnabled = copyEnabled;
        return this;
    }

    public boolean isCopyEnabled() {
        return copyEnabled;
    }

    public Config setDefineEnabled(boolean defineEnabled) {
        this.defineEnabled = defineEnabled;
        return this;
    }

    public Config setSearchEnabled(boolean searchEnabled) {
        this.searchEnabled = searchEnabled;
        return this;
    }

    public Config setShowTts(boolean showTts) {
        this.showTts = showTts;
        return this;
    }

    public Config setDistractionFreeModeEnabled(boolean distractionFreeModeEnabled) {
        this.distractionFreeModeEnabled = distractionFreeModeEnabled;
        return this;
    }

    public Config setShowSendToKindle(boolean showSendToKindle) {
        this.showSendToKindle = showSendToKindle;
        return this;
    }

    public boolean isShowSendToKindle() {
        return showSendToKindle;
    }

    public Config setPlayAudio(boolean playAudio) {
        this.playAudio = playAudio;
        return this;
    }

    public boolean isPlayAudio() {
        return playAudio;
    }
}
