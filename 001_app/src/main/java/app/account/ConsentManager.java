package app.account;

import android.app.Activity;
import android.content.Context;

/**
 * The first context passed in builds the single instance; contexts from later calls are ignored.
 */
public class ConsentManager {

    private static ConsentManager instance;
    private final n6.c_2 consentInformation;

    private ConsentManager(Context context) {
        consentInformation = n6.f_2.a(context);
    }

    public static ConsentManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentManager(context);
        }
        return instance;
    }

    public boolean canRequestAds() {
        return consentInformation.canRequestAds();
    }

    public void requestConsentUpdate(Activity activity, ConsentFormListener listener) {
        n6.d_2 params = new n6.d_2.a_2().a();
        // A successful update goes straight on to load the form. A failed update skips the form.
        // Either way the listener ends up in onConsentResult.
        consentInformation.requestConsentInfoUpdate(activity, params, () -> loadConsentForm(activity, listener),
                formError -> notifyConsentUpdateError(listener, formError));
    }

    private static void loadConsentForm(Activity activity, ConsentFormListener listener) {
        n6.f_2
                .b(
                        activity,
                        formError -> notifyConsentFormResult(listener, formError));
    }

    private static void notifyConsentFormResult(ConsentFormListener listener, n6.e_2 formError) {
        listener.onConsentResult(formError);
    }

    private static void notifyConsentUpdateError(ConsentFormListener listener, n6.e_2 formError) {
        listener.onConsentResult(formError);
    }

    /**
     * The same callback receives both update failures and form results.
     */
    public interface ConsentFormListener {
        void onConsentResult(n6.e_2 formError);
    }
}
