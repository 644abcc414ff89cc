package com.mailchimp.sdk.api.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for the Mailchimp SDK's {@code Contact}: e-mail, merge fields, status, permissions and tags. */
public class Contact {

    private final String emailAddress;
    private final Map<String, String> mergeFields;
    private final ContactStatus contactStatus;
    private final Map<String, Boolean> marketingPermissions;
    private final List<String> tags;

    private Contact(Builder builder) {
        emailAddress = builder.emailAddress;
        mergeFields = builder.mergeFields;
        contactStatus = builder.contactStatus;
        marketingPermissions = builder.marketingPermissions;
        tags = builder.tags;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    @Override
    public String toString() {
        return emailAddress + " " + contactStatus + " " + mergeFields + " " + marketingPermissions + " " + tags;
    }

    public static class Builder {
        private final String emailAddress;
        private final Map<String, String> mergeFields = new HashMap<>();
        private ContactStatus contactStatus = ContactStatus.TRANSACTIONAL;
        private final Map<String, Boolean> marketingPermissions = new HashMap<>();
        private final List<String> tags = new ArrayList<>();

        public Builder(String emailAddress) {
            this.emailAddress = emailAddress;
        }

        public Builder setMergeField(String key, String value) {
            mergeFields.put(key, value);
            return this;
        }

        public Builder setContactStatus(ContactStatus status) {
            contactStatus = status;
            return this;
        }

        public Builder setMarketingPermission(String permissionId, boolean granted) {
            marketingPermissions.put(permissionId, granted);
            return this;
        }

        public Builder addTag(String tag) {
            tags.add(tag);
            return this;
        }

        public Contact build() {
            return new Contact(this);
        }
    }
}
