/*
 * Runs the second one-time coach-mark tour on the book detail screen, pointing at the share,
 * affiliate and overflow buttons. show claims a class-wide showing flag under a lock and checks
 * the stored part-2 flag. If the overflow button already has a width it builds the tour at once;
 * if not, it waits for the next layout pass. showTooltips adds a right-edge tooltip only for
 * buttons that are visible at that moment. The tour's end callback records part 2 as shown and
 * clears the static tour and flag.
 */
package app.onboarding;

import tooltip.RightEdgeTooltip;
import tour.Tour;
import tour.TourListener;
import tour.shape.RoundedRectangle;
import target.Target;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;

import app.account.PrefsStore;
import com.evlevo.android.R;
import com.evlevo.android.ui.BaseActivity;
import com.evlevo.android.ui.BookDetailActivity;

import java.util.ArrayList;

public class BookDetailSecondaryTooltip {


    private static Tour sequence;
    private static boolean showing;

    // Called from the layout listener once the anchors have been laid out.
    static void showFromLayout(BookDetailSecondaryTooltip tooltip, BaseActivity activity, View shareBtn, View amazonBtn, View feedbackBtn) {
        tooltip.showTooltips(activity, shareBtn, amazonBtn, feedbackBtn);
    }

    static void setSequence(Tour s) { sequence = s; }
    static void setShowing(boolean s) { showing = s; }

    public static void dismiss() {
        if (sequence != null) {
            sequence.close();
        }
    }

    /**
     * A view counts as visible when it is non-null, shown in the hierarchy, and its global visible
     * rect overlaps the rect from (0, 0) to the root's width and height. Example: a button at
     * (900, 100)-(1000, 160) with a 1080x1920 root overlaps and passes, but a rect starting at y
     * 2000 does not.
     */
    private static boolean isViewVisible(View root, View target) {
        if (target == null || !target.isShown()) return false;
        Rect rect = new Rect();
        target.getGlobalVisibleRect(rect);
        Rect screen = new Rect(0, 0, root.getWidth(), root.getHeight());
        return rect.intersect(screen);
    }

    private void showTooltips(final BaseActivity activity, View shareBtn, View amazonBtn, View feedbackBtn) {
        ArrayList<Target> tooltips = new ArrayList<Target>(5);

        // The cast requires the activity to be a BookDetailActivity; its anchor view gives the
        // bounds for every visibility check below.
        View screen = ((BookDetailActivity) activity).getAnchorView();

        if (isViewVisible(screen, shareBtn)) {
            float cornerRadius = 25.0f;
            // Each highlight is 10 px taller and 15 px narrower than its button, with 25 px
            // corners: a 48x120 button gives a 58 by 105 shape.
            float shareHeight = shareBtn.getHeight() + 10;
            float shareWidth = shareBtn.getWidth() - 15;
            RightEdgeTooltip t = new RightEdgeTooltip.Builder(activity)
                    .anchorTo(shareBtn)
                    .setDuration(650)
                    .setShape(new RoundedRectangle(shareHeight, shareWidth, cornerRadius))
                    .setText("Share to show you care")
                    .build();
            tooltips.add(t);
        }

        if (isViewVisible(screen, amazonBtn)) {
            float cornerRadius = 25.0f;
            float btnHeight = amazonBtn.getHeight() + 10;
            float btnWidth = amazonBtn.getWidth() - 15;
            RightEdgeTooltip t = new RightEdgeTooltip.Builder(activity)
                    .anchorTo(amazonBtn)
                    .setDuration(650)
                    .setShape(new RoundedRectangle(btnHeight, btnWidth, cornerRadius))
                    .setText("Order on Amazon to learn more")
                    .build();
            tooltips.add(t);
        }

        if (isViewVisible(screen, feedbackBtn)) {
            float cornerRadius = 25.0f;
            float btnHeight = feedbackBtn.getHeight() + 10;
            float btnWidth = feedbackBtn.getWidth() - 15;
            RightEdgeTooltip t = new RightEdgeTooltip.Builder(activity)
                    .anchorTo(feedbackBtn)
                    .setDuration(650)
                    .setShape(new RoundedRectangle(btnHeight, btnWidth, cornerRadius))
                    .setText("Give us feedback")
                    .build();
            tooltips.add(t);
        }

        // Tooltips go in share, affiliate, overflow order, and the array hands them to the tour in
        // that order.
        if (tooltips.size() > 0) {
            Target[] tooltipArray = new Target[tooltips.size()];
            tooltips.toArray(tooltipArray);
            sequence = Tour.with(activity)
                    .setOverlayColor(R.color.tour_overlay)
                    .setDuration(650)
                    .setAnimation(new DecelerateInterpolator(0.7f))
                    .setTargets(tooltipArray)
                    .setCancelable(true)
                    .setListener(new TourListener() {
                        @Override
                        public void onStarted() {

                        }

                        @Override
                        public void onEnded() {
                            PrefsStore.getInstance(activity).markBookDetailCoachMarkPart2Shown();
                            setShowing(false);
                            setSequence(null);
                        }
                    });
            sequence.start();
        } else {
            // With no visible button the flag is released and part 2 is not marked, so a later
            // show call can try again.
            showing = false;
        }
    }

        /**
         * Returns true once it claims the flag, whether or not any tooltip ends up shown; returns
         * false when a tour is running or part 2 is already marked.
         */
        public boolean show(final BaseActivity activity) {
            synchronized(BookDetailSecondaryTooltip.class) {
                if(showing || PrefsStore.getInstance(activity).isBookDetailCoachMarkShownPart2()) {
                    return false;
                }
                showing = true;
            }
            final View amazonBtn = activity.findViewById(R.id.btn_affiliate);
            final View shareBtn = activity.findViewById(R.id.btn_share);
            final View feedbackBtn = activity.findViewById(R.id.btn_overflow);
            // A zero width means the overflow button has not been laid out yet, so its size and
            // position are not yet usable; the one-shot listener defers showTooltips to the next
            // layout pass.
            if (feedbackBtn.getWidth() == 0) {
                feedbackBtn.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                feedbackBtn.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                showFromLayout(BookDetailSecondaryTooltip.this, activity, shareBtn, amazonBtn, feedbackBtn);
                            }
                        });
            } else {
                showTooltips(activity, shareBtn, amazonBtn, feedbackBtn);
            }

        return true;
    }
}
