/*
 * Keeps one process-wide copy of the User Messaging Platform consent state and runs the consent
 * flow in two steps. requestConsentUpdate first refreshes the stored consent information, and the
 * form is loaded, and shown if the platform requires it, only after that refresh succeeds. A
 * failed refresh and a finished form both end in the same listener callback, so a caller sees a
 * single onConsentResult for each request.
 */
package app.account;

import android.app.Activity;
import android.content.Context;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public class ConsentManager {

    private static ConsentManager instance;
    private final ConsentInformation consentInformation;

    private ConsentManager(Context context) {
        consentInformation = UserMessagingPlatform.getConsentInformation(context);
    }

    /**
     * The first context passed builds the instance; later calls return that same instance and
     * ignore their context.
     */
    public static ConsentManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentManager(context);
        }
        return instance;
    }

    /**
     * Reads the currently stored consent, so the answer can change once a requestConsentUpdate has
     * finished.
     */
    public boolean canRequestAds() {
        return consentInformation.canRequestAds();
    }

    public void requestConsentUpdate(Activity activity, ConsentFormListener listener) {
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();
        consentInformation.requestConsentInfoUpdate(activity, params, () -> loadConsentForm(activity, listener),
                formError -> notifyConsentUpdateError(listener, formError));
    }

    private static void loadConsentForm(Activity activity, ConsentFormListener listener) {
        UserMessagingPlatform
                .loadAndShowConsentFormIfRequired(
                        activity,
                        formError -> notifyConsentFormResult(listener, formError));
    }

    private static void notifyConsentFormResult(ConsentFormListener listener, FormError formError) {
        listener.onConsentResult(formError);
    }

    private static void notifyConsentUpdateError(ConsentFormListener listener, FormError formError) {
        listener.onConsentResult(formError);
    }

    public interface ConsentFormListener {
        void onConsentResult(FormError formError);
    }
}
