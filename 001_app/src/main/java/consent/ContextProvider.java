package consent;

/**
 * The user's answers that ads and analytics consent depend on: terms accepted and consent given.
 */
public final class ContextProvider {

    private static volatile boolean termsAccepted;
    private static volatile boolean consentAccepted;

    private ContextProvider() {
    }

    public static void setTermsAccepted(boolean accepted) {
        termsAccepted = accepted;
    }

    public static void setConsentAccepted(boolean accepted) {
        consentAccepted = accepted;
    }
}
