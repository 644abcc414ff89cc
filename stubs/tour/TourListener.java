package tour;

/** Stand-in for a Spotlight-style tour's listener. */
public interface TourListener {
    void onStarted();

    void onEnded();
}
