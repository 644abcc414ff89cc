/*
 * Shows a one-time, single-tooltip tour on the main feed that points at the toolbar upvote
 * control. show applies its guards, then posts waitForLayout onto the root view's queue. If the
 * root still has zero width, it defers through LayoutListener; otherwise it builds the tooltip at
 * once. The tour's end callback marks the coach mark shown and clears the static tour and flag.
 */
package app.onboarding;

import tooltip.BoundedTooltip;
import tour.Tour;
import tour.TourListener;
import tour.shape.Circle;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.fragment.app.FragmentActivity;

import app.account.PrefsStore;
import com.evlevo.android.R;
import com.evlevo.android.ui.BaseActivity;

public class MainActivityTooltip {

    private static Tour sequence;
    private static boolean showing;

    // Called by LayoutListener once the root view has been laid out.
    static void showAfterLayout(MainActivityTooltip tooltip, FragmentActivity activity, View rootView, View secondAnchor) {
        tooltip.showUpvoteTooltip(activity, rootView, secondAnchor);
    }

    static void setSequence(Tour s) { sequence = s; }
    static void setShowing(boolean s) { showing = s; }

    public static void dismiss() {
        if (sequence != null) {
            sequence.close();
        }
    }

    private void waitForLayout(View rootView, final BaseActivity activity, final View secondAnchor) {
        if (rootView.getWidth() == 0) {
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this, rootView, activity, secondAnchor));
            return;
        }
        showUpvoteTooltip(activity, rootView, secondAnchor);
    }

    private void showUpvoteTooltip(final FragmentActivity activity, View rootView, final View secondAnchor) {
        BoundedTooltip[] tooltips = new BoundedTooltip[1];
        int[] anchorLocation = new int[2];
        secondAnchor.getLocationInWindow(anchorLocation);
        // The circle size comes from the upvote view's height, and the anchor point sits 25 px
        // left of its right edge and 10 px above its top. A 96x96 view at (900, 40) gives a circle
        // of about 50.5 and a point at (971, 30).
        float height = secondAnchor.getHeight() / 1.9f;
        float anchorX = anchorLocation[0] + secondAnchor.getWidth() - 25;
        float anchorY = anchorLocation[1] - 10;
        tooltips[0] = new BoundedTooltip.Builder(activity)
                .anchorTo(secondAnchor)
                .setDuration(650)
                .setShape(new Circle(height))
                .setText("Upvote new books and features")
                .setAnchor(anchorX, anchorY)
                .build();
        sequence = Tour.with(activity)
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
                        PrefsStore.getInstance(activity).markMainFeedCoachMarksShown();
                        setShowing(false);
                        setSequence(null);
                    }
                });
        sequence.start();
    }

    public boolean show(final BaseActivity activity) {
        synchronized(MainActivityTooltip.class) {
            // Besides the running and already-shown checks, no tooltip is offered while
            // getMainFeedViewCount is below 2.
            if (showing || PrefsStore.getInstance(activity).isMainFeedCoachMarkShown() || (PrefsStore.getInstance(activity).getMainFeedViewCount() < 2)) {
                return false;
            }
            showing = true;
        }
        final View rootView = activity.findViewById(R.id.main_layout);
        final View secondAnchor = activity.findViewById(R.id.toolbar_upvote);
        // Posting runs the width check after the current message, which gives the root a chance to
        // be laid out first.
        rootView.post(() -> waitForLayout(rootView, activity, secondAnchor));
        return true;
    }
}
