package com.mailchimp.sdk.api.model;

/** Stand-in for the Mailchimp SDK's {@code ContactStatus}. */
public enum ContactStatus {
    SUBSCRIBED, TRANSACTIONAL
}
