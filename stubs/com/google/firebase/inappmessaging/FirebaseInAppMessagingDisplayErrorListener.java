package com.google.firebase.inappmessaging;

import com.google.firebase.inappmessaging.model.InAppMessage;

/** Stand-in for Firebase In-App Messaging's display-error listener. */
public interface FirebaseInAppMessagingDisplayErrorListener {
    void displayErrorEncountered(InAppMessage message,
                                 FirebaseInAppMessagingDisplayCallbacks.InAppMessagingErrorReason reason);
}
