package app.audiolist;

import app.account.PrefsStore;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evlevo.android.objectmodel.Book;
import com.evlevo.android.objectmodel.BookRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * Renders the home feed. Rows from the top:
 *
 *   - JumpBackHolder (position 0, optional) — "JUMP BACK IN" resume row,
 *     shown when {@link #resumeBooks} is non-empty.
 *   - ShelfViewHolder (optional) — "RECOMMENDED FOR YOU" row.
 *   - ShelfViewHolder — "NEW OR UPDATED" row.
 *   - ShelfViewHolder — "POPULAR" row.
 *   - ShelfViewHolder (optional) — "BECAUSE YOU READ X" row.
 *   - ShelfViewHolder (optional) — new year row.
 *   - BookViewHolder for each remaining book. Card 0 carries the
 *     "SERENDIPITY FEED" label.
 */
public class HomeFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<Book> books;
    private final List<Book> newBooks;
    private final List<Book> popularBooks;
    private final List<Book> resolutionBooks;
    private final List<Book> becauseBooks;
    private final String becauseTitle;
    private final List<Book> recommendedBooks;
    private final String recommendedSource;
    private final int rowLimit;
    private List<Book> resumeBooks;
    private JumpBackHolder jumpBackHolder;

    public HomeFeedAdapter(Context context, List<Book> books, List<Book> resumeBooks, List<Book> newBooks, List<Book> popularBooks, List<Book> becauseBooks, String becauseTitle, List<Book> recommendedBooks, String recommendedSource, int rowLimit) {
        this.context = context;
        this.books = books;
        this.resumeBooks = resumeBooks;
        this.newBooks = newBooks;
        this.popularBooks = popularBooks;
        // Always a fresh list. It is filled only when the new year preference is on and the
        // repository returns a list.
        this.resolutionBooks = new ArrayList<>();
        List<Book> tempResolutionBooks = BookRepository.getInstance(context).getBooksByCategory("resolutions");
        if (PrefsStore.getInstance(context).isEnableNewYear() && tempResolutionBooks != null) {
            this.resolutionBooks.addAll(tempResolutionBooks);
        }
        // An empty or null list drops the row and its title, so becauseBooks is never null
        // afterwards.
        if (becauseBooks != null && becauseBooks.size() > 0) {
            this.becauseBooks = becauseBooks;
            this.becauseTitle = becauseTitle;
        } else {
            this.becauseBooks = new ArrayList<>();
            this.becauseTitle = null;
        }
        // The recommended row needs both the preference and a non-empty list. Otherwise it takes
        // no position.
        if (PrefsStore.getInstance(context).isEnableFlutterRecommendedShelf() && recommendedBooks != null && recommendedBooks.size() > 0) {
            this.recommendedBooks = recommendedBooks;
            this.recommendedSource = recommendedSource;
        } else {
            this.recommendedBooks = new ArrayList<>();
            this.recommendedSource = null;
        }
        this.rowLimit = rowLimit;
    }

    /**
     * Counts the rows above the book cards. NEW and POPULAR are always counted, plus one each for
     * the resume, BECAUSE, new year and recommended rows when their lists are non-empty. Example:
     * resume and BECAUSE present, the rest empty, gives 4.
     */
    private int getSectionCount() {
        int resumeCount = resumeBooks.size() != 0 ? 1 : 0;
        int sectionCount = 2 + (becauseBooks.size() != 0 ? 1 : 0) + (resolutionBooks.size() != 0 ? 1 : 0) + (recommendedBooks.size() != 0 ? 1 : 0) + resumeCount;
        return sectionCount;
    }

    /**
     * Re-fetches the resume books and rebinds the cached JumpBackHolder.
     *
     * @return true if a refresh was performed, false otherwise
     */
    public boolean refreshResumeList() {
        // Rebinding in place only works when row 0 already holds the resume row and the refreshed
        // list still has books. Any other change alters the section count, and the caller has to
        // handle that.
        if (jumpBackHolder != null && context != null && resumeBooks != null) {
            int previousCount = resumeBooks.size();
            List<Book> refreshed = BookRepository.getInstance(context).getResumeBooks();
            // The new list is stored before the checks, so a false return still leaves it in
            // place.
            resumeBooks = refreshed != null ? refreshed : new ArrayList<>();
            if (previousCount == 0 || refreshed == null || refreshed.size() == 0) {
                return false;
            }
            jumpBackHolder.bind(resumeBooks, rowLimit);
            return true;
        }
        return false;
    }

    @Override
    public int getItemCount() {
        // One position per section row, followed by one per book.
        return books.size() + getSectionCount();
    }

    @Override
    public int getItemViewType(int position) {
        // The resume row sits at position 0 when there are resume books;
        // the other section rows follow, then the book cards.
        if (resumeBooks.size() != 0 && position == 0) {
            return 0;
        }
        return position < getSectionCount() ? 1 : 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof JumpBackHolder) {
            // Keep the holder so refreshResumeList() can rebind it in place.
            this.jumpBackHolder = (JumpBackHolder) viewHolder;
            this.jumpBackHolder.bind(resumeBooks, rowLimit);
            return;
        }
        if (viewHolder instanceof BookViewHolder) {
            // This equals position minus the section count. Example: with 5 section rows, position
            // 5 is book 0.
            int bookIndex = position - getItemCount() + books.size();
            Book book = books.get(bookIndex);
            // Card 0 carries the feed label. Cards below rowLimit get an empty label, which keeps
            // its space invisible. Later cards get null, which removes the label.
            String sectionLabel = bookIndex == 0 ? "SERENDIPITY FEED" : bookIndex < rowLimit ? "" : null;
            ((BookViewHolder) viewHolder).bind(book, sectionLabel);
            return;
        }
        if (!(viewHolder instanceof ShelfViewHolder)) {
            return;
        }
        ShelfViewHolder shelfViewHolder = (ShelfViewHolder) viewHolder;
        // The resume and recommended rows come first, then NEW, POPULAR and
        // the optional BECAUSE and new year rows; the recommended row takes
        // whatever position is left.
        int newOffset = resumeBooks.size() == 0 && recommendedBooks.size() == 0 ? 1 : resumeBooks.size() == 0 || recommendedBooks.size() == 0 ? 2 : 3;
        int popularOffset = newOffset;
        popularOffset += becauseBooks.size() == 0 ? 0 : 1;
        int recommendedOffset = popularOffset + (resolutionBooks.size() != 0 ? 1 : 0);
        if (position == newOffset - 1) {
            shelfViewHolder.bind(newBooks, "NEW OR UPDATED", rowLimit);
        } else if (position == newOffset) {
            shelfViewHolder.bind(popularBooks, "POPULAR", rowLimit);
        } else if (becauseBooks.size() != 0 && position == popularOffset) {
            shelfViewHolder.bind(becauseBooks, "BECAUSE YOU READ " + becauseTitle, rowLimit);
        } else if (resolutionBooks.size() != 0 && position == recommendedOffset) {
            shelfViewHolder.bind(resolutionBooks, "NEW YEAR = NEW CHAPTER \ud83c\udf89", rowLimit);
        } else {
            shelfViewHolder.bind(recommendedBooks, "RECOMMENDED FOR YOU", rowLimit);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types: 0 is the resume row, 1 is a shelf row, and anything else is a book card.
        if (viewType == 0) {
            return JumpBackHolder.create(parent);
        }
        if (viewType == 1) {
            return ShelfViewHolder.create(parent);
        }
        return BookViewHolder.create(parent);
    }
}
