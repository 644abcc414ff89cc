/*
 * Picks the coach-mark tooltip by the activity's runtime type and creates a fresh instance on each
 * call. The guard flags are static, so a new instance cannot start a second tour while one is
 * running.
 */
package app.onboarding;

import com.evlevo.android.ui.AudioSummaryActivity;
import com.evlevo.android.ui.BaseActivity;
import com.evlevo.android.ui.MainActivity;
import com.evlevo.android.ui.TextSummaryActivity;

/**
 * Routes to the appropriate tooltip implementation based on the current activity.
 */
public class TooltipDispatcher {

    public boolean tryShow(BaseActivity activity) {
        if (activity instanceof MainActivity) {
            return new MainActivityTooltip().show(activity);
        } else if (activity instanceof AudioSummaryActivity) {
            return new AudioSummaryTooltip().show(activity);
        } else if (activity instanceof TextSummaryActivity) {
            return new TextSummaryTooltip().show(activity);
        }
        // Any other activity gets no tooltip and reports false.
        return false;
    }
}
