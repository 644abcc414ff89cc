/*
 * Runs the first one-time coach-mark tour on the book detail screen, highlighting the footer view,
 * the finished-state button and the favorite button. show claims a class-wide showing flag under a
 * lock and checks the stored part-1 flag. It then registers a one-shot layout listener on the
 * finished button and requests a layout so that the listener runs. showTooltips keeps only views
 * visible within the activity's anchor view, builds one tooltip per view and starts the tour. The
 * tour's end callback records part 1 as shown and clears the static tour and flag.
 */
package app.onboarding;

import tooltip.CenteredTooltip;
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

public class BookDetailTooltip {

    /**
     * Static, so the tour and the guard are shared across instances and the static dismiss can
     * reach the running tour.
     */
    private static Tour sequence;
    private static boolean showing;

    // Called from the layout listener once the anchors have been laid out.
    static void showFromLayout(BookDetailTooltip tooltip, BaseActivity activity, View learnBtn, View progressBtn, View bookmark) {
        tooltip.showTooltips(activity, learnBtn, progressBtn, bookmark);
    }

    static void setSequence(Tour s) { sequence = s; }
    static void setShowing(boolean s) { showing = s; }

    public static void dismiss() {
        if (sequence != null) {
            sequence.close();
        }
    }

    /**
     * A null or hidden view fails; otherwise its global visible rect must overlap the rect from
     * (0, 0) to the root's own width and height.
     */
    private static boolean isViewVisible(View root, View target) {
        if (target == null || !target.isShown()) return false;
        Rect rect = new Rect();
        target.getGlobalVisibleRect(rect);
        Rect screen = new Rect(0, 0, root.getWidth(), root.getHeight());
        return rect.intersect(screen);
    }

    private void showTooltips(final BaseActivity activity, View learnBtn, View progressBtn, View bookmark) {
        ArrayList<Target> tooltips = new ArrayList<>(5);

        // The cast requires a BookDetailActivity; the anchor view it returns bounds the visibility
        // checks.
        View screen = ((BookDetailActivity) activity).getAnchorView();

        if (isViewVisible(screen, learnBtn)) {
            int[] pos = new int[2];
            learnBtn.getLocationInWindow(pos);
            float cornerRadius = 25.0f;
            // The footer and finished-button highlights pad the view by 20 px in each dimension: a
            // 56x300 view gives a 76 by 320 rounded rectangle with 25 px corners, shown with a
            // centered tooltip.
            float boundaryHeight = learnBtn.getHeight() + 20;
            float boundaryWidth = learnBtn.getWidth() + 20;
            CenteredTooltip t = new CenteredTooltip.Builder(activity)
                    .anchorTo(learnBtn)
                    .setDuration(650)
                    .setShape(new RoundedRectangle(boundaryHeight, boundaryWidth, cornerRadius))
                    .setText("Learn on your terms")
                    .build();
            tooltips.add(t);
        }

        if (isViewVisible(screen, progressBtn)) {
            int[] pos = new int[2];
            progressBtn.getLocationInWindow(pos);
            float cornerRadius = 25.0f;
            float boundaryHeight = progressBtn.getHeight() + 20;
            float boundaryWidth = progressBtn.getWidth() + 20;
            CenteredTooltip t = new CenteredTooltip.Builder(activity)
                    .anchorTo(progressBtn)
                    .setDuration(650)
                    .setShape(new RoundedRectangle(boundaryHeight, boundaryWidth, cornerRadius))
                    .setText("Record your progress")
                    .build();
            tooltips.add(t);
        }

        if (isViewVisible(screen, bookmark)) {
            float cornerRadius = 25.0f;
            // The bookmark uses a right-edge tooltip, and its shape is 10 px taller and 15 px
            // narrower than the icon, so a 48x48 icon gives 58 by 33.
            float bookmarkHeight = bookmark.getHeight() + 10;
            float bookmarkWidth = bookmark.getWidth() - 15;
            RightEdgeTooltip t = new RightEdgeTooltip.Builder(activity)
                    .anchorTo(bookmark)
                    .setDuration(650)
                    .setShape(new RoundedRectangle(bookmarkHeight, bookmarkWidth, cornerRadius))
                    .setText("Bookmark for later")
                    .build();
            tooltips.add(t);
        }

        // Targets keep the order footer, finished button, bookmark, and any view that failed the
        // visibility check is left out.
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
                            PrefsStore.getInstance(activity).markBookDetailCoachMarkPart1Shown();
                            setShowing(false);
                            setSequence(null);
                        }
                    });
            sequence.start();
        } else {
            // Nothing visible: the flag is released and part 1 stays unmarked, so a later show
            // call can retry.
            showing = false;
        }
    }

    /**
     * Returns true once the flag is claimed, before the tour exists; returns false when a tour is
     * running or part 1 is already marked. The cast below requires a BookDetailActivity.
     */
    public boolean show(final BaseActivity activity) {
        synchronized(BookDetailTooltip.class) {
        if(showing || PrefsStore.getInstance(activity).isBookDetailCoachMarkShownPart1()) {
            return false;
        }
            showing = true;
        }
        final View bookmark = activity.findViewById(R.id.btn_favorite);
        BookDetailActivity detailActivity = (BookDetailActivity) activity;
        final View learnBtn = detailActivity.getFooterView();
        final View progressBtn = detailActivity.getFinishedButtonView();
        progressBtn.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Unregistered on the first callback so the tour is built once per show
                        // call.
                        progressBtn.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        showFromLayout(BookDetailTooltip.this, activity, learnBtn, progressBtn, bookmark);
                    }
                });
        // Forces a layout pass so the listener above fires even when the button was already laid
        // out and nothing else would start a new pass.
        progressBtn.requestLayout();

        return true;
    }
}
