package com.google.firebase.inappmessaging;

/** Stand-in for Firebase In-App Messaging's display callbacks: only the error reasons are named by the app. */
public interface FirebaseInAppMessagingDisplayCallbacks {

    enum InAppMessagingErrorReason {
        UNSPECIFIED_RENDER_ERROR,
        IMAGE_FETCH_ERROR,
        IMAGE_DISPLAY_ERROR,
        IMAGE_UNSUPPORTED_FORMAT
    }
}
