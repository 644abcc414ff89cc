package com.mailchimp.sdk.main;

import android.util.Log;

import com.mailchimp.sdk.api.model.Contact;
import com.mailchimp.sdk.core.MailchimpSdkConfiguration;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the Mailchimp Android SDK's {@code Mailchimp} (JitPack, not reachable here): contacts are kept by
 * e-mail in memory and written to Logcat (tag "Mailchimp") instead of being sent to the audience.
 */
public class Mailchimp {

    private static Mailchimp instance;
    private final Map<String, Contact> contacts = new LinkedHashMap<>();

    private Mailchimp() {
    }

    public static synchronized void initialize(MailchimpSdkConfiguration configuration) {
        instance = new Mailchimp();
    }

    public static synchronized Mailchimp sharedInstance() {
        if (instance == null) {
            throw new IllegalStateException("Mailchimp SDK is not initialized");
        }
        return instance;
    }

    public UUID createOrUpdateContact(Contact contact) {
        contacts.put(contact.getEmailAddress(), contact);
        Log.i("Mailchimp", "Contact " + contact);
        return UUID.randomUUID();
    }
}
