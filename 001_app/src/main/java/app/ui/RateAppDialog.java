/*
 * Asks the user to rate the app in the store and, if the hosting activity implements
 * AppRater.DismissListener, tells it when the dialog is done. The rate button opens the store
 * page, logs an analytics event and dismisses. Cancel and dismiss both route through
 * reportFinished, whose flag makes onFinished fire at most once.
 */
package app.ui;

import app.account.AppRater;
import app.account.LinkOpener;

import app.analytics.Analytics;
import app.analytics.AnalyticsEvent;
import app.analytics.AnalyticsParam;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.evlevo.android.R;

import java.util.HashMap;
import java.util.Map;

public class RateAppDialog extends DialogFragment {
    private AppRater.DismissListener listener;
    private boolean finishReported;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.RateInStoreDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.dialog_rate_in_store, container, false);
        view.findViewById(R.id.saveButton).setOnClickListener(v -> onRateClicked(v));
        return view;
    }

    private void onRateClicked(View ignore) {
        LinkOpener.open(getContext(), "market://details?id=" + getContext().getPackageName());
        Map<AnalyticsParam, Object> params = new HashMap<>();
        params.put(AnalyticsParam.MARKET, "GooglePlayStore");
        Analytics.getInstance().logEvent(getContext(), AnalyticsEvent.TAPPED_TO_RATE_IN_STORE, params);
        dismiss();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener gets no finish callback, and the dialog
        // still works.
        if (context instanceof AppRater.DismissListener)
            this.listener = (AppRater.DismissListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that a dismiss after detach reports nothing to an activity that is gone.
        this.listener = null;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        reportFinished();
    }

    private void reportFinished() {
        if (listener != null && !finishReported) {
            finishReported = true;
            listener.onFinished();
        }
    }

    /**
     * A cancel is normally followed by onDismiss too; onFinished is still reported only once.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        reportFinished();
    }
}
