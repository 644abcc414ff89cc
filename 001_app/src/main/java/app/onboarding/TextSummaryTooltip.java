/*
 * Shows a one-time, single-tooltip tour on the text summary screen that points at the
 * share-text-shot control. Unless the text-shot coach mark is stored as shown, show claims a
 * class-wide showing flag under a lock. It then builds and starts the tour on the anchor's next
 * layout pass. The end callback records the coach mark and clears the static tour and flag.
 */
package app.onboarding;

import tooltip.ScreenEdgeTooltip;
import tour.Tour;
import tour.TourListener;
import tour.shape.Circle;

import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;

import app.account.PrefsStore;
import com.evlevo.android.R;
import com.evlevo.android.ui.BaseActivity;

public class TextSummaryTooltip {

    private static Tour sequence;
    private static boolean showing;

    static Tour getSequence() { return sequence; }
    static void setSequence(Tour s) { sequence = s; }
    static void setShowing(boolean s) { showing = s; }

    public static void dismiss() {
        if (sequence != null) {
            sequence.close();
        }
    }

    /**
     * Returns true before the tour exists. showing is cleared only in the tour's onEnded, so later
     * calls return false until that callback runs.
     */
    public boolean show(final BaseActivity activity) {
        synchronized(TextSummaryTooltip.class) {
            if(showing || PrefsStore.getInstance(activity).isTextShotCoachMarkShown()) {
                return false;
            }
            showing = true;
        }
        final View anchor = activity.findViewById(R.id.share_text_shot_off);
        anchor.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removed at once so that only the first layout pass builds the tour.
                        anchor.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                        ScreenEdgeTooltip[] tooltips = new ScreenEdgeTooltip[1];
                        // The circle size is the anchor height divided by 1.5: a 60 px tall anchor
                        // gives 40.
                        int dpPerOne = anchor.getHeight();
                        float height = (float) dpPerOne / 1.5f;
                        tooltips[0] = new ScreenEdgeTooltip.Builder(activity)
                                .anchorTo(anchor)
                                .setDuration(650)
                                .setShape(new Circle(height))
                                .setText("Download to read on the go")
                                .build();

                        setSequence(Tour.with(activity)
                                .setOverlayColor(R.color.tour_overlay)
                                .setDuration(650)
                                .setAnimation(new DecelerateInterpolator(0.7f))
                                .setTargets(tooltips)
                                .setCancelable(true)
                                .setListener(new TourListener() {
                                    @Override
                                    public void onStarted() {

                                    }
                                    @Override
                                    public void onEnded() {
                                        PrefsStore.getInstance(activity).markTextShotCoachMarkShown();
                                        setSequence(null);
                                        setShowing(false);
                                    }
                                }));
                        // Fetched back through the accessor because setSequence has just stored
                        // the new tour.
                        getSequence().start();
                    }
                });

        return true;
    }
}
