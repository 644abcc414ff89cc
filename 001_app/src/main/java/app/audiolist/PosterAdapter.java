/*
 * Lists books as poster cards with a cover, title, authors, an optional badge and up to two action
 * buttons, and defines the PrimaryListener and SecondaryListener callbacks that
 * FormatPosterAdapter also uses. onCreateViewHolder sizes each cover once from the screen width
 * and column count. onBindViewHolder fills the card and decides for each row whether the badge and
 * buttons show. Tapping the card runs the click listener, which by default opens the detail screen
 * for the ISBN in the card's tag. setClickListener can replace that listener. Every setter returns
 * this for chaining and affects only rows bound afterwards.
 */
package app.audiolist;

import app.account.ImageLoaderHelper;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlevo.android.R;
import com.evlevo.android.objectmodel.Book;
import com.evlevo.android.ui.BookDetailActivity;

import java.util.List;

public class PosterAdapter extends RecyclerView.Adapter<PosterAdapter.PosterViewHolder> {

    private final List<Book> books;
    private final Context context;
    private final int screenWidth;
    private final int columnCount;
    /**
     * Fixed per adapter. Even when it is true, the badge shows only for books that meet the
     * condition in onBindViewHolder.
     */
    private final boolean showBadge;
    private View.OnClickListener clickListener = view -> openBookDetail(view);
    private SecondaryListener secondaryListener;
    private PrimaryListener primaryListener;

    public PosterAdapter(Context context, List<Book> items, int columnCount, boolean showBadge) {
        this.books = items;
        this.context = context;
        this.showBadge = showBadge;
        final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Screen width minus a 50-pixel allowance, read once at construction.
        screenWidth = displayMetrics.widthPixels - 50;
        this.columnCount = columnCount;


    }

    private static void openBookDetail(View v) {
        // onBindViewHolder sets the tag on cardView. A replacement listener from setClickListener
        // receives the same tagged card view.
        Book item = (Book) v.getTag();
        Intent i = new Intent(v.getContext(), BookDetailActivity.getActivityClass(v.getContext()));
        i.putExtra("item_ISBN", item.getIsbn());
        v.getContext().startActivity(i);
    }

    private void notifyPrimary(Book book, View v) {
            primaryListener.onPrimaryAction(book);
    }

    private void notifySecondary(Book book, View v) {
        secondaryListener.onSecondaryAction(book);
    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    @Override
    public void onBindViewHolder(PosterViewHolder holder, int position) {
        final Book book = books.get(position);
        holder.cardView.setTag(book);
        holder.cardView.setOnClickListener(clickListener);
        ImageLoaderHelper.getInstance(context).displayImageWithProgress(book.getCoverImageUrl(), holder.cover, holder.progress);
        holder.cover.setContentDescription(book.getTitle());
        holder.titleView.setText(book.getTitle());
        holder.authorView.setText(book.getAuthors());
        // The badge appears only when it is enabled, the book has no downloaded shots, and
        // isRemoteDownloaded is true. For example, a book with 0 downloaded shots and
        // isRemoteDownloaded false shows no badge.
        if (showBadge && book.getDownloadedShotCount() == 0 && book.isRemoteDownloaded()) {
            holder.badge.setVisibility(View.VISIBLE);
        } else {
            holder.badge.setVisibility(View.GONE);
        }
        // Visibility is set in both branches because a recycled holder keeps the state from its
        // last bind.
        if(primaryListener != null) {
            holder.primaryButton.setVisibility(View.VISIBLE);
            // Captures this row's book, so each button reports the book currently bound to its
            // card.
            holder.primaryButton.setOnClickListener((View) -> notifyPrimary(book, View));
        } else {
            holder.primaryButton.setVisibility(View.GONE);
        }
        if(secondaryListener != null) {
            holder.secondaryButton.setVisibility(View.VISIBLE);
            holder.secondaryButton.setOnClickListener((View) -> notifySecondary(book, View));
        } else {
            holder.secondaryButton.setVisibility(View.GONE);
        }
    }

    @Override
    public PosterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.poster_item, parent, false);
        PosterViewHolder holder = new PosterViewHolder(view);
        // Worked example: with widthPixels 1130 and columnCount 3, screenWidth is 1080, then 1080
        // / 3.6 = 300, and 300 / 1.75 gives a cover width of 171 pixels. Only the cover is sized;
        // the card keeps its layout width.
        holder.cover.getLayoutParams().width = (int) ( (double) screenWidth / (columnCount + .6) / 1.75);
        return holder;
    }

    public PosterAdapter setSecondaryListener(SecondaryListener secondaryListener) {
        this.secondaryListener = secondaryListener;
        return this;
    }

    public PosterAdapter setPrimaryListener(PrimaryListener listener) {
        this.primaryListener = listener;
        return this;
    }

    public PosterAdapter setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
        return this;
    }

    /**
     * Callers implement this to respond to a poster's secondary button. It is called with the Book
     * bound to that card.
     */
    public interface SecondaryListener {
        public void onSecondaryAction(Book book);
    }

    public interface PrimaryListener {
        public void onPrimaryAction(Book book);
    }

    class PosterViewHolder extends RecyclerView.ViewHolder {
        final TextView titleView;
        final TextView authorView;
        final ImageView cover;
        final ProgressBar progress;
        final View cardView;
        final View secondaryButton;
        final View primaryButton;
        final View badge;

        PosterViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.cover);
            progress = itemView.findViewById(R.id.progress);
            // The badge view is found by the id fab.
            badge = itemView.findViewById(R.id.fab);
            titleView = itemView.findViewById(R.id.title);
            authorView = itemView.findViewById(R.id.author);
            cardView = itemView.findViewById(R.id.card);
            secondaryButton = itemView.findViewById(R.id.secondary_button);
            primaryButton = itemView.findViewById(R.id.primary_button);
        }

    }
}
