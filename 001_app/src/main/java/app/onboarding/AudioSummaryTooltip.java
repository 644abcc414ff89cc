/*
 * Shows a one-time coach-mark tour on the audio summary screen that highlights the read-aloud
 * control and the link text. show claims a class-wide showing flag under a lock, then waits for
 * the anchor's next layout pass before it measures both views, builds the tooltips and starts the
 * tour. The tour's end callback records the coach mark in PrefsStore and clears the static tour
 * and flag, which leaves dismiss nothing to close afterwards.
 */
package app.onboarding;

import tooltip.PointTooltip;
import tooltip.RightEdgeTooltip;
import tour.Tour;
import tour.TourListener;
import tour.shape.Circle;
import target.Target;

import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;

import app.account.PrefsStore;
import com.evlevo.android.R;
import com.evlevo.android.ui.BaseActivity;

import java.util.ArrayList;

public class AudioSummaryTooltip {

    /**
     * Both fields are static, so the running tour and the guard are shared by every instance;
     * TooltipDispatcher creates a new instance on each call.
     */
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
     * Returns true as soon as it claims the flag, before any tooltip is shown. Returns false if a
     * tour is already running or the second stored flag says it was shown. The flag stays set
     * until the tour's onEnded runs.
     */
    public boolean show(BaseActivity activity) {
        synchronized(AudioSummaryTooltip.class) {
            if(showing || PrefsStore.getInstance(activity).isAudioSummaryCoachMarkShown2()) {
                return false;
            }
            showing = true;
        }
        final ArrayList<Target> tooltips = new ArrayList<>(5);
        final View anchor = activity.findViewById(R.id.read_aloud_text);
        final View secondAnchor = activity.findViewById(R.id.linkText);
        anchor.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removed first so the tooltips are built on the first layout pass only,
                        // not again on later layouts.
                        anchor.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                        final int anchorLocationOnScreen[] = new int[2];
                        anchor.getLocationInWindow(anchorLocationOnScreen);

                        // Circle size and anchor point come from the measured view: a 60 px tall
                        // anchor at window position (100, 500) gives a circle sized 40 and an
                        // anchor point at (115, 475).
                        int dpPerOne = anchor.getHeight();
                        float height = (float) dpPerOne / 1.5f;
                        float anchorAbsoluteX = (float) anchorLocationOnScreen[0] + 15;
                        float anchorAbsoluteY = (float) anchorLocationOnScreen[1] - 25;

                        PointTooltip tooltip = new PointTooltip.Builder(activity)
                                .anchorTo(anchor)
                                .setDuration(650)
                                .setShape(new Circle(height))
                                .setText("Download to listen on the go")
                                .setAnchor(anchorAbsoluteX, anchorAbsoluteY)
                                .build();
                        final int secondAnchorLocationOnScreen[] = new int[2];
                        secondAnchor.getLocationInWindow(secondAnchorLocationOnScreen);
                        float secondHeight = (float)secondAnchor.getHeight() / 1.5f;
                        RightEdgeTooltip secondTip = new RightEdgeTooltip.Builder(activity)
                                .anchorTo(secondAnchor)
                                .setDuration(650)
                                .setShape(new Circle(secondHeight))
                                .setText("Read while you listen")
                                .build();
                        // The link-text tip is added first; the read-aloud tip follows it only
                        // while isAudioSummaryCoachMarkShown is still false, so the tour holds one
                        // or two targets.
                        tooltips.add(secondTip);
                        if(!PrefsStore.getInstance(activity).isAudioSummaryCoachMarkShown()) {
                            tooltips.add(tooltip);
                        }

                        setSequence(Tour.with(activity)
                                .setOverlayColor(R.color.tour_overlay)
                                .setDuration(650)
                                .setAnimation(new DecelerateInterpolator(0.7f))
                                .setTargetList(tooltips)
                                .setCancelable(true)
                                .setListener(new TourListener() {
                                    @Override
                                    public void onStarted() {

                                    }
                                    @Override
                                    public void onEnded() {
                                        PrefsStore.getInstance(activity).markAudioSummaryCoachMarksShown();
                                        setSequence(null);
                                        setShowing(false);
                                    }
                                }));
                        // Read back through the accessor because the tour was just stored in the
                        // static field.
                        getSequence().start();
                    }
                });
        return true;
    }
}
