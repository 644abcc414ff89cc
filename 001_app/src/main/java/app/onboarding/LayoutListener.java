/*
 * One-shot global layout listener that passes the views it captured to MainActivityTooltip's
 * upvote tour after a layout pass has run.
 */
package app.onboarding;

import android.view.View;
import android.view.ViewTreeObserver;

import com.evlevo.android.ui.BaseActivity;

class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final MainActivityTooltip tooltip;
    final View anchor;
    final BaseActivity activity;
    final View secondAnchor;

    LayoutListener(MainActivityTooltip tooltip, View anchor, BaseActivity activity, View secondAnchor) {
        this.tooltip = tooltip;
        this.anchor = anchor;
        this.activity = activity;
        this.secondAnchor = secondAnchor;
    }

    @Override
    public void onGlobalLayout() {
        // Unregistering first keeps later layout passes from building a second tour.
        anchor.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        MainActivityTooltip.showAfterLayout(tooltip, activity, anchor, secondAnchor);
    }
}
