package com.google.firebase.inappmessaging;

import com.google.firebase.inappmessaging.model.Action;
import com.google.firebase.inappmessaging.model.InAppMessage;

/** Stand-in for Firebase In-App Messaging's click listener. */
public interface FirebaseInAppMessagingClickListener {
    void messageClicked(InAppMessage message, Action action);
}
