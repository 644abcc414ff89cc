package com.google.firebase.inappmessaging;

import com.google.firebase.inappmessaging.model.InAppMessage;

/** Stand-in for Firebase In-App Messaging's impression listener. */
public interface FirebaseInAppMessagingImpressionListener {
    void impressionDetected(InAppMessage message);
}
