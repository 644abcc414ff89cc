/*
 * Shows book search or category results as a two-column grid of covers, or an empty view when
 * there are none, and offers voting, a store search and an AI summary of the current query. Voting
 * and the summary first run the account's premium check with a callback: VoteCallback opens voting
 * or the paywall, and AdUnlockListener opens the summary or gates it behind a rewarded ad. The
 * fragment keeps at most one loaded ad, loads it once the view exists, and reloads it after each
 * showing ends. When the user earns the reward, RewardListener calls back to open the summary. The
 * query field, set by searchBooks, feeds the summary, the store search and the analytics.
 */
package app.ui;

import app.audiolist.BookCoverAdapter;

import app.account.AccountManager;
import app.account.ActivityResult;
import app.account.ConsentManager;
import app.account.LinkOpener;
import app.account.PrefsStore;
import app.account.ShotIntentContract;

import app.analytics.Analytics;
import app.analytics.AnalyticsEvent;
import app.analytics.AnalyticsParam;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.evlevo.android.R;
import com.evlevo.android.objectmodel.Book;
import com.evlevo.android.objectmodel.BookRepository;
import com.evlevo.android.ui.CustomFlutterActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BookSearchFragment extends Fragment {
    private RecyclerView resultsList;
    private RecyclerView.Adapter adapter;
    private View emptyView;
    /**
     * Holds at most one loaded ad; null means none is ready, which both AdUnlockListener and
     * loadRewardedAd test.
     */
    private RewardedInterstitialAd rewardedAd;
    private String query;
    /**
     * Set only through newInstance and handed to each new BookCoverAdapter.
     */
    private View.OnClickListener itemClickListener;
    private Button notifyPermissionButton;
    private boolean rewardEarned = false;
    private View amazonButton;
    final ActivityResultLauncher<String> permissionLauncher;


    private final ActivityResultLauncher<Intent> activityLauncher;


    /**
     * Both launchers are registered in the constructor because the activity result API only
     * accepts registration before the fragment is created.
     */
    public BookSearchFragment() {
        // Register for permission callback
        permissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestPermission(),
                this::onPermissionResult
        );
        activityLauncher = registerForActivityResult(
                new ShotIntentContract(),
                BookSearchFragment::onPurchaseResult
        );
    }

    private static void onPurchaseResult(ActivityResult result) {
    }

    /**
     * These static accessors let AdUnlockListener and AdCountdownTimer, in the same package, reach
     * private state and methods.
     */
    static String getQuery(BookSearchFragment fragment) {
        return fragment.query;
    }

    static RewardedInterstitialAd getRewardedAd(BookSearchFragment fragment) {
        return fragment.rewardedAd;
    }

    static String formatCountdown(BookSearchFragment fragment, long seconds) {
        return fragment.formatVideoCountdown(seconds);
    }

    static void promptRewardedAd(BookSearchFragment fragment) {
        fragment.showRewardedAd();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // Rebuilds the grid from the current adapter's books. After an empty result the adapter is
        // null, so nothing is redrawn.
        if (adapter != null) {
            showBooks(((BookCoverAdapter) adapter).getBooks());
        }
        super.onConfigurationChanged(newConfig);

    }

    /**
     * Voting is gated on premium access; VoteCallback opens the vote page or the paywall.
     */
    private void onVoteClicked(View view) {
        Analytics.getInstance().trackEvent(getContext(), AnalyticsEvent.TAPPED_TO_VOTE_BOOK);
        AccountManager preferences = AccountManager.getInstance(getContext());
        preferences.checkPremiumAccess(new VoteCallback(this), false);
    }

    private void requestNotificationPermission(View view) {
        permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
    }

    /**
     * Only a grant hides the button; after a denial it stays visible, so the user can ask again.
     */
    private void onPermissionResult(Boolean granted) {
        if (granted) {
            notifyPermissionButton.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_book_search, container, false);

        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        resultsList = v.findViewById(R.id.lvSearchResults);
        resultsList.setVisibility(View.GONE);
        resultsList.setContentDescription("SEARCH");

        emptyView = v.findViewById(R.id.linearEmptyResults);
        emptyView.setVisibility(View.GONE);

        amazonButton = v.findViewById(R.id.button_amazon);


        Button vote_button = v.findViewById(R.id.button_vote);

        vote_button.setOnClickListener(this::onVoteClicked);

        notifyPermissionButton = v.findViewById(R.id.button_notify);

        // Posting notifications needs a runtime permission only from API 33, so on older versions
        // the button is always hidden.
        if (Build.VERSION.SDK_INT >= 33) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                notifyPermissionButton.setVisibility(View.VISIBLE);
            } else {
                notifyPermissionButton.setVisibility(View.GONE);
            }
        } else {
            notifyPermissionButton.setVisibility(View.GONE);
        }

        notifyPermissionButton.setOnClickListener(this::requestNotificationPermission);

        PrefsStore sp = PrefsStore.getInstance(getContext());

        Button button = v.findViewById(R.id.button_ai_summary_book);

        if (sp.isToggleAiSummaryOn()) {
            button.setVisibility(View.VISIBLE);
        } else {
            button.setVisibility(View.GONE);
        }

        AccountManager manager = AccountManager.getInstance(getContext());

        // Users without a subscription status get the lock badge appended to both gated buttons.
        if (!manager.hasSubscriptionStatus()) {
            vote_button.setText(vote_button.getText() + " \uD83D\uDD10");
            button.setText(button.getText() + " \uD83D\uDD10");
        }

        button.setOnClickListener(this::onAiSummaryClicked);


        return v;
    }

    /**
     * Requests a rewarded ad only when none is held and consent allows ads. The context check
     * skips loading while the fragment is detached.
     */
    public void loadRewardedAd() {
        if (rewardedAd == null && ConsentManager.getInstance(getContext()).canRequestAds()) {
            Context context = getContext();
            if (context == null) {
                return;
            }
            AdRequest adRequest = new AdRequest.Builder().build();
            // A failed load leaves rewardedAd null, so the watch-ad dialog is skipped and the
            // summary opens directly.
            RewardedInterstitialAd.load(context, getString(R.string.ad_unit_id), adRequest, new RewardedInterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(RewardedInterstitialAd ad) {
                    rewardedAd = ad;
                    // A shown ad cannot be shown again, so both the dismissed and the
                    // failed-to-show cases clear the field and load a fresh ad for the next tap.
                    rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdClicked() {

                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            rewardedAd = null;
                            loadRewardedAd();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            rewardedAd = null;
                            loadRewardedAd();
                        }

                        @Override
                        public void onAdImpression() {

                        }

                        @Override
                        public void onAdShowedFullScreenContent() {

                        }
                    });

                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {

                }
            });


        }
    }

    /**
     * Logs the tap with the current query as the book title, then lets AdUnlockListener choose
     * between the summary, the ad dialog and the paywall.
     */
    private void onAiSummaryClicked(View view) {

        Map<AnalyticsParam, Object> params = new HashMap<>();

        params.put(AnalyticsParam.BOOK_TITLE, query);

        Analytics.getInstance().trackEventWithParams(getContext(), AnalyticsEvent.TAPPED_TO_GENERATE_AI_SUMMARY, params);

        AccountManager preferences = AccountManager.getInstance(getContext());
        preferences.checkPremiumAccess(new AdUnlockListener(this), false);
    }

    /**
     * Trims the title and stores it as the query used by the summary, the store search and
     * analytics; a null title stays null.
     */
    public void searchBooks(String title) {
        if (title != null) {
            title = title.trim();
        }
        query = title;
        BookRepository repo = BookRepository.getInstance(getContext());
        List<Book> books = repo.searchBooks(query);

        // The listener reads the query field when clicked, so the button always searches for the
        // latest query.
        amazonButton.setOnClickListener(this::openAmazonSearch);

        // A null or empty result list is logged with the search term before the empty view is
        // shown.
        if (books == null || books.size() == 0) {
            Map<AnalyticsParam, Object> params = new HashMap<>();
            params.put(AnalyticsParam.SEARCH_TERM, query);
            Analytics.getInstance().trackEventWithParams(getContext(),
                    AnalyticsEvent.SEARCH_RETURNED_NO_RESULT, params);
        }

        showBooks(books);
    }

    /**
     * Returns without change while the fragment has no context. A null or empty list clears the
     * adapter and shows the empty view; otherwise a fresh grid and adapter replace the previous
     * ones.
     */
    private void showBooks(List<Book> books) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        if (books == null || books.size() == 0) {
            adapter = null;
            resultsList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            resultsList.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);

            final int numberOfColumns = 2;
            RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getContext(), numberOfColumns);

            resultsList.setLayoutManager(layoutManager);

            adapter = new BookCoverAdapter(getContext(), books);
            // The item click listener is attached only when newInstance was given a non-null one.
            if (itemClickListener != null) {
                ((BookCoverAdapter) adapter).setClickListener(itemClickListener);
            }
            resultsList.setAdapter(adapter);
        }
    }

    /**
     * Shows a category's books without changing the query, so the summary and the store search
     * still use the last searched title.
     */
    public void filterBooks(String title) {
        BookRepository repo = BookRepository.getInstance(getContext());
        List<Book> books = repo.getBooksByCategory(title);
        showBooks(books);
    }

    /**
     * The %s takes the query after Uri.encode, so "war and peace" becomes war%20and%20peace in the
     * link.
     */
    private void openAmazonSearch(View view) {
        String url = "https://www.amazon.com/s?k=%s+Summary&i=stripbooks-intl-ship&tag=YOUR_ASSOCIATE_TAG&ref=nb_sb_noss";

        LinkOpener.open(getActivity(), String.format(url, Uri.encode(query)));
    }

    public static BookSearchFragment newInstance(View.OnClickListener itemClickListener) {
        BookSearchFragment fragment = new BookSearchFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        fragment.itemClickListener = itemClickListener;
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts once the view exists, so an ad may be ready by the time the summary
        // button is tapped.
        loadRewardedAd();
    }

    /**
     * Opens the summary route with the URL-encoded query in its query string, through
     * activityLauncher.
     */
    public void openAiSummary(Context context, String query) {
        Intent intent = CustomFlutterActivity.Companion.intentBuilder()
                .initialRoute("/ai_summary?query=" + Uri.encode(query))
                .build(context);
        activityLauncher.launch(intent);
    }

    /**
     * Locale.ENGLISH keeps the digits Western; 5 gives "Video starting in 5s".
     */
    private String formatVideoCountdown(long time) {
        return String.format(Locale.ENGLISH, "Video starting in %ds", time);
    }

    /**
     * Needs a loaded ad. It is reached only from the watch-ad dialog, which is built only when
     * rewardedAd was non-null at tap time.
     */
    private void showRewardedAd() {

        rewardEarned = false;

        // Ad playback is started when the ad is shown.
        rewardedAd.show(getActivity(), new RewardListener(this));

    }


    /**
     * Called by RewardListener when the user earns the reward. The reward item is not read, so any
     * reward unlocks the summary for the current query.
     */
    void grantReward(RewardItem rewardItem) {

        rewardEarned = true;

        openAiSummary(getContext(), query);

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {

    }
}
