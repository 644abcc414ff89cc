/*
 * Passes the ads library's earned-reward callback to the search fragment, which then opens the AI
 * summary for its current query.
 */
package app.ui;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

public final class RewardListener implements OnUserEarnedRewardListener {
    public final BookSearchFragment fragment;

    public RewardListener(BookSearchFragment bookSearchFragment) {
        this.fragment = bookSearchFragment;
    }

    @Override
    public final void onUserEarnedReward(RewardItem rewardItem) {
        fragment.grantReward(rewardItem);
    }
}
