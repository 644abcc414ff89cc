/*
 * Decides whether to show the rate-the-app dialog, using the opt-out flag, launch count and last
 * stored launch date from PrefsStore. If the hosting activity implements DismissListener, it is
 * told when no dialog is added. When the dialog is added, the method returns without calling the
 * listener.
 */
package app.account;

import androidx.fragment.app.FragmentActivity;

import app.analytics.Analytics;
import app.analytics.AnalyticsEvent;
import app.ui.RateAppDialogFragment;

public class AppRater {

  public static interface DismissListener {
    public void onFinished();
  }

  public static void showIfEligible(final FragmentActivity activity) {
    final DismissListener listener = (activity instanceof DismissListener) ? (DismissListener) activity : null;
    if (PrefsStore.getInstance(activity).isDontShowAgain()) {
      if (listener != null) {
        listener.onFinished();
      }
      return;
    }
    long launchCount = PrefsStore.getInstance(activity).getLaunchCount();
    long lastLaunchDate = PrefsStore.getInstance(activity).getLastLaunchDate();

    // Below six launches nothing is shown or stored. Example: a date stored two days ago passes
    // the window check and shows the dialog. A date stored seven days ago fails it, so the date is
    // reset to now.
    if (launchCount >= 6) {
      // 518400000 ms = six days
      if (System.currentTimeMillis() <= lastLaunchDate + 518400000L) {
        Analytics.getInstance().logEvent(activity, AnalyticsEvent.SHOWED_APP_RATER);

        RateAppDialogFragment dialog = new RateAppDialogFragment();
        if (!activity.isFinishing()) {
          activity.getSupportFragmentManager().beginTransaction().add(dialog, "AppRaterPreScreenDialogFragment").commitAllowingStateLoss();
          return;
        }
      }
      PrefsStore.getInstance(activity).updateLastLaunchDate();
    }

    if (listener != null) {
      listener.onFinished();
    }
  }
}
