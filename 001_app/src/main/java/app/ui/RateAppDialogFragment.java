/*
 * Full-screen prompt shown before the store rating. A rating above 4 stops future prompts and
 * opens the store rating dialog. A lower rating resets the launch count to 0 and opens the
 * feedback dialog. Either way the prompt closes itself. Later and cancel both set the launch count
 * to 3, and only cancel notifies a hosting activity that implements AppRater.DismissListener.
 */
package app.ui;

import app.account.AppRater;
import app.account.PrefsStore;

import app.analytics.Analytics;
import app.analytics.AnalyticsEvent;
import app.analytics.AnalyticsParam;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.evlevo.android.R;

import java.util.HashMap;
import java.util.Map;

public class RateAppDialogFragment extends DialogFragment {

    private AppRater.DismissListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rate_app, container, false);

        RatingBar ratingBar = view.findViewById(R.id.rating_bar);
        // The first rating change acts at once: the handler opens the next dialog and closes this
        // one.
        ratingBar.setOnRatingBarChangeListener(this::handleRating);

        View laterButton = view.findViewById(R.id.button_later);
        laterButton.setOnClickListener(this::onLaterClicked);

        return view;
    }

    private void handleRating(RatingBar ratingBar, float v, boolean b) {

        // A detached fragment has no activity whose fragment manager could show the next dialog,
        // so the prompt only closes.
        if (getActivity() == null) {
            dismiss();
            return;
        }

        float rating = ratingBar.getRating();

        Map<AnalyticsParam, Object> params = new HashMap<>();
        params.put(AnalyticsParam.AppRATE, rating);
        Analytics.getInstance().trackEventWithParams(getContext(), AnalyticsEvent.RATED_IN_APP_RATER_PRESCREEN, params);

        // Exactly 4 stars counts as low and goes to feedback.
        if (rating > 4) {
            PrefsStore.getInstance(getContext()).setDontShowAgain();
            params = new HashMap<>();
            params.put(AnalyticsParam.MARKET, "GooglePlayStore");

            Analytics.getInstance().trackEventWithParams(getContext(), AnalyticsEvent.SHOWED_STORE_RATING_PROMPT, params);

            RateAppDialog dialog = new RateAppDialog();
            dialog.show(getActivity().getSupportFragmentManager(), "ShareRateDialogFragment");
        } else {
            PrefsStore.getInstance(getContext()).setLaunchCount(0);
            FeedbackDialogFragment dialog = new FeedbackDialogFragment();
            dialog.show(getActivity().getSupportFragmentManager(), "SendFeedbackDialogFragment");
        }

        // Calling dismiss does not trigger onCancel, so the listener is not notified on either
        // rating path.
        dismiss();
    }


    private void onLaterClicked(View view) {
        // Set launch count to 3

        PrefsStore.getInstance(getContext()).setLaunchCount(3);
        dismiss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set before the dialog is created, which happens after onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogFullScreen);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The listener comes from the host context only when the host implements the interface;
        // otherwise cancelling notifies no one.
        if (context instanceof AppRater.DismissListener) {
            listener = (AppRater.DismissListener) context;
        }
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        PrefsStore.getInstance(getContext()).setLaunchCount(3);

        if (listener != null) {
            listener.onFinished();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so a cancel after detaching cannot reach the old activity.
        listener = null;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {

    }
}
