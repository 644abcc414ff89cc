package com.google.firebase.auth;

/** Stand-in for Firebase Auth's {@code UserInfo}: one sign-in provider of a user. */
public interface UserInfo {
    String getProviderId();
}
