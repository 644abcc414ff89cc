package com.mailchimp.sdk.core;

import android.content.Context;

/** Stand-in for the Mailchimp SDK's {@code MailchimpSdkConfiguration}: the SDK key and its two switches. */
public class MailchimpSdkConfiguration {

    MailchimpSdkConfiguration() {
    }

    public static class Builder {
        public Builder(Context context, String sdkKey) {
        }

        public Builder isDebugModeEnabled(boolean enabled) {
            return this;
        }

        public Builder isAutoTagContactsEnabled(boolean enabled) {
            return this;
        }

        public MailchimpSdkConfiguration build() {
            return new MailchimpSdkConfiguration();
        }
    }
}
