package summary;

/** The answer of SummaryGenerator, on the main thread. */
public interface SummaryCallback {
    void onError(String message);

    void onSuccess(String summary);
}
