package com.google.firebase.inappmessaging.model;

/** Stand-in for Firebase In-App Messaging's message: no campaign server is reached here, so none is shown. */
public class InAppMessage {
}
