/*
 * Listener for the end of the remote settings fetch. It holds the onboarding activity, the config
 * instance and the login callback, and hands all of them, with the finished task, to the
 * activity's static apply step.
 */
package com.evlevo.android.ui;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/** The remote settings' fetch ended: the onboarding applies them, then goes on with its callback. */
final class RemoteConfigFetchListener implements OnCompleteListener<Boolean> {
    final BoardingActivity activity;
    final FirebaseRemoteConfig remoteConfig;
    final BoardingActivity.LoginCallback callback;

    RemoteConfigFetchListener(BoardingActivity activity, FirebaseRemoteConfig remoteConfig,
                              BoardingActivity.LoginCallback callback) {
        this.activity = activity;
        this.remoteConfig = remoteConfig;
        this.callback = callback;
    }

    @Override
    public void onComplete(Task<Boolean> task) {
        // The task is passed on whether it succeeded or failed, so the apply step judges the
        // outcome from it.
        BoardingActivity.runApplyRemoteConfig(activity, remoteConfig, callback, task);
    }
}
