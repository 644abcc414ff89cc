/*
 * Shows the home feed of books as a two-column grid with full-width header rows, plus a banner ad
 * for users without premium access. onCreateView registers the fragment as an observer of the book
 * repository and calls loadBooks. loadBooks first resolves the personalized category. An AsyncTask
 * then reads the shuffled catalogue, resume, new/updated, popular and (once per fragment)
 * featured-related lists on a pool thread, and copies them into fields on the main thread before
 * showBooks rebuilds the adapter. A BOOKS_UPDATED event either lets the existing adapter refresh
 * its resume list or triggers a full reload, and onDestroyView removes the observer.
 */
package app.ui;

import app.audiolist.HomeFeedAdapter;

import app.account.AccountManager;
import app.account.FlutterBridgePlugin;
import app.account.ConsentManager;
import app.account.StringUtils;

import app.analytics.Analytics;
import app.analytics.AnalyticsEvent;
import app.analytics.AnalyticsParam;

import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.evlevo.android.R;
import com.evlevo.android.objectmodel.Book;
import com.evlevo.android.objectmodel.BookRepository;

import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.atomic.AtomicBoolean;

public class BookGridFragment extends Fragment implements Observer {
    /**
     * Lists filled by loadBooks' onPostExecute and handed to a new HomeFeedAdapter on each
     * showBooks; books holds a shuffled copy of the repository list, so its order changes on every
     * reload.
     */
    private List<Book> books, topBooks, newBooks, popularBooks, personalizedBooks, relatedBooks;
    /**
     * Set once the user-preference call returns a String; once it is non-blank, later loads read
     * that category straight from the repository without asking again.
     */
    private String personalizedCategory;
    private String featuredTitle;
    private View loadingView, emptyView;
    private RecyclerView recyclerView;
    private final int spanCount = 2;
    private AdView adView;
    private RecyclerView.Adapter adapter;
    /**
     * Set by the first background load that reaches the featured step; later loads skip picking a
     * featured book, so featuredTitle and relatedBooks keep their first values for the life of
     * this fragment.
     */
    private final AtomicBoolean relatedLoaded = new AtomicBoolean(false);

    public BookGridFragment() {
    }

    /**
     * Does nothing until the view exists, the fragment is attached and at least one book is
     * loaded, so the loading view stays up while the catalogue is empty. Otherwise it swaps in a
     * fresh grid layout manager and adapter, keeping the scroll position by saving the old
     * manager's state first and restoring it into the new one.
     */
    private void showBooks() {
        if (loadingView == null
                || getContext() == null
                || books == null
                || books.size() == 0) {
            return;
        }
        loadingView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);

        // The cast also covers the GridLayoutManager set by earlier calls, since it extends
        // LinearLayoutManager; with no manager set, state is null.
        final LinearLayoutManager axis = ((LinearLayoutManager) recyclerView.getLayoutManager());
        final Parcelable state = axis != null? axis.onSaveInstanceState() : null;

        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), spanCount);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new HomeFeedAdapter(getContext(), books, topBooks, newBooks, popularBooks, relatedBooks, featuredTitle, personalizedBooks, personalizedCategory, 2);
        recyclerView.setAdapter(adapter);
        // Header rows above the book items take the full width
        layoutManager.setSpanSizeLookup(
                new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // Positions before the first book item are headers: with 5 items of which
                        // 3 are books, positions 0 and 1 span both columns and positions 2 to 4
                        // take one column each.
                        if ((adapter.getItemCount() - books.size() > position)) {
                            return spanCount;
                        } else return 1;
                    }
                }
        );

        // Restored only after the new adapter is attached, so the saved scroll position applies to
        // the rebuilt list.
        recyclerView.getLayoutManager().onRestoreInstanceState(state);
    }


    /**
     * Called on repository updates. If an adapter exists and its refreshResumeList returns true,
     * nothing else runs; with no adapter yet, or when it returns false, the whole feed is
     * reloaded.
     */
    private void refreshAdapterIfNeeded() {
        if (adapter == null || !((HomeFeedAdapter) adapter).refreshResumeList())
            loadBooks();
    }

    /**
     * Fills personalizedBooks before the background load starts. With a known category it fetches
     * books only when the list is null or empty. Without one it asks the Flutter side for the
     * user's preference, and the result is used whenever success is called; nothing here redraws
     * the grid after it.
     */
    private void loadPersonalizedBooks() {
        if (!StringUtils.isBlank(personalizedCategory)) {
            if (personalizedBooks == null || personalizedBooks.size() == 0)
                personalizedBooks = BookRepository.getInstance(getContext()).getBooksByCategory(personalizedCategory);
            return;
        }

        FlutterBridgePlugin.INSTANCE.invokeOnChannel("getUserPreference", null, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                // Non-String results, errors and a missing handler leave the category unset, so
                // the next load asks again.
                if (result instanceof String) {
                    personalizedCategory = (String) result;
                    Analytics.getInstance().trackEventWithParam(getContext(), AnalyticsEvent.PERSONALIZED_CATEGORY_SHOWN, AnalyticsParam.ITEM_NAME, personalizedCategory);
                    personalizedBooks = BookRepository.getInstance(getContext()).getBooksByCategory(personalizedCategory);
                }
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {

            }

            @Override
            public void notImplemented() {

            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Rebuilds the feed, and with it a fresh adapter and layout manager, on every
        // configuration change delivered here.
        loadBooks();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Starts with only the loading view visible; showBooks later hides it and shows the list
        // once books exist.
        View rootView = inflater.inflate(R.layout.fragment_book_grid, container, false);
        loadingView = rootView.findViewById(R.id.loadingLayout);
        loadingView.setVisibility(View.VISIBLE);
        recyclerView = rootView.findViewById(R.id.listView);
        recyclerView.setVisibility(View.GONE);
        recyclerView.setContentDescription("ALL");
        emptyView = rootView.findViewById(R.id.emptyView);
        emptyView.setVisibility(View.GONE);
        adView = rootView.findViewById(R.id.adView);
        loadAds();

        // Paired with deleteObserver in onDestroyView, so update is not called on this fragment
        // after its views are gone.
        BookRepository.getInstance(getContext()).addObserver(this);
        loadBooks();

        return rootView;
    }

    /**
     * Asks AccountManager for premium status. Unsubscribed users get a banner request when
     * ConsentManager allows it, while subscribers and lookup errors hide the ad view. The adView
     * null checks cover a call made before onCreateView has set it.
     */
    public void loadAds() {
        AccountManager.getInstance(getContext()).checkPremiumAccess(new AccountManager.AccessCallback() {
            @Override
            public void onUnsubscribed() {
                if (adView != null) {
                  // Without ad consent no request is made, and the banner keeps whatever
                  // visibility the layout gave it.
                  if (ConsentManager.getInstance(getContext()).canRequestAds()) {
                      AdRequest adRequest = new AdRequest.Builder().build();
                      adView.loadAd(adRequest);

                      adView.setAdListener(new AdListener() {
                          @Override
                          public void onAdLoaded() {
                          }
                      });
                  }
                }
            }

            @Override
            public void onSubscribed(String plan) {
                if (adView != null) {
                    adView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError() {
                if (adView != null) {
                    adView.setVisibility(View.GONE);
                }
            }
        }, true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onDestroyView() {
        BookRepository.getInstance(getContext()).deleteObserver(this);
        super.onDestroyView();
    }

    @Override
    public void update(Observable o, Object arg) {
        // Only BOOKS_UPDATED matters; any other repository notification is ignored.
        if (arg == BookRepository.BookEvent.BOOKS_UPDATED) {
            refreshAdapterIfNeeded();
        }
    }

    /**
     * Runs on the main thread. It resolves personalized books, then starts an AsyncTask on the
     * shared thread pool, so several loads can overlap. Results go into the task's own fields and
     * reach the fragment only in onPostExecute, so the fields the adapter reads are written on the
     * main thread. Any exception thrown while starting the task is printed and swallowed.
     */
    public void loadBooks() {
        try {
            loadPersonalizedBooks();
            new AsyncTask<Void, Void, Void>() {
                private List<Book> loadedBooks, loadedTop, loadedNew, loadedPopular, loadedRelated;
                private String loadedFeaturedTitle;
                private boolean featuredPicked;

                @Override
                protected Void doInBackground(Void... voids) {
                    final BookRepository repo = BookRepository.getInstance(getContext());
                    final List<Book> repoBooks = repo.getBooks();
                    // A copy, so shuffling does not reorder the list the repository returned.
                    loadedBooks = repoBooks == null ? null : new ArrayList<>(repoBooks);
                    // With no books the other lists stay null; onPostExecute then keeps the
                    // previous top, new and popular lists, and showBooks returns early.
                    if (loadedBooks == null || loadedBooks.size() == 0) return null;
                    Collections.shuffle(loadedBooks);
                    loadedTop = repo.getResumeBooks();
                    loadedNew = repo.getBooksByLabels("new", "updated");
                    loadedPopular = repo.getBooksByCategory("popular");

                    final List<Book> featuredBooks = repo.getFeaturedBooks();
                    // getAndSet lets this block run in at most one task even when loads overlap;
                    // featuredPicked tells onPostExecute whether this task owns the featured
                    // result.
                    if (!relatedLoaded.getAndSet(true)) {
                        featuredPicked = true;
                        if (featuredBooks != null && featuredBooks.size() > 0) {
                            Collections.shuffle(featuredBooks);
                            final Book book = featuredBooks.get(0);
                            // A featured book needs both a title and a related-books string;
                            // otherwise the featured title is empty and there is no related list.
                            if (book == null || StringUtils.isBlank(book.getTitle())
                                    || StringUtils.isBlank(book.getRelatedBooks())) {
                                loadedFeaturedTitle = "";
                                loadedRelated = null;
                            } else {
                                loadedFeaturedTitle = book.getTitle();
                                // Related titles are separated by semicolons: for "A;B;C" where
                                // only A and C exist in the repository, loadedRelated holds those
                                // two books in that order.
                                final String[] relatedTitles = book.getRelatedBooks().split(";");
                                loadedRelated = new ArrayList<>(relatedTitles.length);
                                for (String title : relatedTitles) {
                                    final Book related = repo.getBookByTitle(title);
                                    if (related != null) loadedRelated.add(related);
                                }
                            }
                        } else {
                            loadedFeaturedTitle = "";
                            loadedRelated = null;
                        }
                    }

                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    // books is replaced even when null or empty, so showBooks can tell that
                    // nothing loaded; the other three lists change only when books were found.
                    books = loadedBooks;
                    if (books != null && books.size() > 0) {
                        topBooks = loadedTop;
                        newBooks = loadedNew;
                        popularBooks = loadedPopular;
                    }
                    // Only the task that picked the featured book writes these, so later reloads
                    // keep the first featured title and related list.
                    if (featuredPicked) {
                        featuredTitle = loadedFeaturedTitle;
                        relatedBooks = loadedRelated;
                    }
                    showBooks();
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
