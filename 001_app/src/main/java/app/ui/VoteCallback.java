/*
 * Handles the premium check for voting. Subscribers get the voting web page through LinkOpener.
 * Others get the paywall for the vote feature, with a null host when the activity is not a
 * PaywallHost.
 */
package app.ui;

import app.account.AccountManager;
import app.account.ShotType;
import app.account.LinkOpener;
import app.common.PaywallHost;

import androidx.fragment.app.FragmentActivity;

import com.evlevo.android.ui.PurchaseActivity;

class VoteCallback implements AccountManager.AccessCallback {
    final BookSearchFragment fragment;

    VoteCallback(BookSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUnsubscribed() {
        FragmentActivity activity = fragment.getActivity();
        PaywallHost host = activity instanceof PaywallHost ? (PaywallHost) activity : null;
        PurchaseActivity.showPaywall(host, ShotType.VOTE_BOOK);
    }

    @Override
    public void onSubscribed(String email) {
        LinkOpener.open(fragment.getActivity(), "https://www.bookapp.example/vote");
    }

    @Override
    public void onError() {

    }
}
