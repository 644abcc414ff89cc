/*
 * Shows the browse screen and marks its four browse buttons with a lock badge for users without
 * premium access. After the view is created, applyLockBadges runs the account's premium check. A
 * subscribed result strips the badge from each button's label, an unsubscribed one appends it, and
 * an error leaves the labels as they are. The New Year badge is revealed when its pref is on.
 */
package app.ui;

import app.account.AccountManager;
import app.account.PrefsStore;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evlevo.android.R;

public class BrowseFragment extends Fragment {
    public BrowseFragment() {
    }


    public void categorySelected(View view) {
    }

    public void timeBasedAudioSelected(View view) {
    }

    public void recommendationSelected(View view) {
    }

    public void search(View view) {
    }

    /**
     * Static entry used by the unsubscribed branch of the access callback.
     */
    static void addLockBadgeTo(BrowseFragment fragment, View view, int button_audio_id) {
        fragment.addLockBadge(view, button_audio_id);
    }

    /**
     * Appends the badge only when the label lacks it, so repeated checks never stack two badges.
     */
    private void addLockBadge(View view, int button_audio_id) {
        TextView button = view.findViewById(button_audio_id);
        String label = button.getText().toString();
        String lockBadge = " \uD83D\uDD10";
        if (!label.contains(lockBadge)) {
            button.setText(label + lockBadge);
        }
    }

    public void applyLockBadges(View view) {
        AccountManager preferences = AccountManager.getInstance(getContext());

        preferences.checkPremiumAccess(new AccountManager.AccessCallback() {
            @Override
            public void onError() {

            }

            @Override
            public void onSubscribed(String email) {

                removeLockBadge(view, R.id.button_browse_category);
                removeLockBadge(view, R.id.button_browse_search);
                removeLockBadge(view, R.id.button_browse_time_based);
                removeLockBadge(view, R.id.button_browse_recommendation);

            }

            @Override
            public void onUnsubscribed() {
                addLockBadgeTo(BrowseFragment.this, view, R.id.button_browse_category);
                addLockBadgeTo(BrowseFragment.this, view, R.id.button_browse_search);
                addLockBadgeTo(BrowseFragment.this, view, R.id.button_browse_time_based);
                addLockBadgeTo(BrowseFragment.this, view, R.id.button_browse_recommendation);

            }
        }, true);
    }

    /**
     * The replace call removes every occurrence of the badge; a label without one is set back
     * unchanged.
     */
    public void removeLockBadge(View view, int button_audio_id) {
        TextView button = view.findViewById(button_audio_id);
        String label = button.getText().toString();
        String lockBadge = " \uD83D\uDD10";
        button.setText(label.replace(lockBadge, ""));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_browse_categories, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        View badgeNewYear = view.findViewById(R.id.badge_new_year);


        PrefsStore prefs = PrefsStore.getInstance(getContext());

        // Show badge only when the New Year feature is enabled
        if (prefs.isEnableNewYear()) {
            // Nothing here hides the badge, so when the pref is off it keeps the visibility the
            // layout gives it.
            badgeNewYear.setVisibility(View.VISIBLE);
        }

        // Badges follow the premium check each time the view is created, so a change in
        // subscription shows the next time the screen is built.
        applyLockBadges(view);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {

    }
}
