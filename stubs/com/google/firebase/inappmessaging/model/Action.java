package com.google.firebase.inappmessaging.model;

/** Stand-in for Firebase In-App Messaging's message action. */
public class Action {
}
