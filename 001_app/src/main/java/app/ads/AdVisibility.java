package app.ads;

/**
 * Whether ads are hidden or shown in this process; SupportUtils sets both together.
 */
public class AdVisibility {

    private static final AdVisibility INSTANCE = new AdVisibility();
    private boolean adsHidden;
    private boolean adsVisible = true;

    public static AdVisibility getInstance() {
        return INSTANCE;
    }

    public void setAdsHidden(boolean hidden) {
        adsHidden = hidden;
    }

    public void setAdsVisible(boolean visible) {
        adsVisible = visible;
    }
}
