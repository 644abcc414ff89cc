/*
 * Lists books as poster cards, each with a title, a video, text or audio format label, and up to
 * two action buttons. onCreateViewHolder sets each cover's width once per holder from the screen
 * width and the column count. Tapping a card opens the detail screen with the book's format and
 * ISBN. The primary and secondary buttons pass the bound Book to the PosterAdapter listener
 * interfaces set through the chaining setters. A button appears only if its listener was set
 * before the row was bound.
 */
package app.audiolist;

import app.account.StringUtils;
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

public class FormatPosterAdapter extends RecyclerView.Adapter<FormatPosterAdapter.FormatPosterViewHolder> {

    private final List<Book> books;
    private final Context context;
    /**
     * This is the screen width in pixels minus a fixed 50-pixel allowance. It is read once at
     * construction, so a later change in width does not reach this adapter.
     */
    private final int screenWidth;
    private final int columnCount;
    /**
     * This listener is final, so the card click cannot be replaced here, unlike in PosterAdapter.
     */
    private final View.OnClickListener clickListener = view -> openBookDetail(view);
    private PosterAdapter.SecondaryListener secondaryListener;
    private PosterAdapter.PrimaryListener primaryListener;

    public FormatPosterAdapter(Context context, List<Book> items, int columnCount) {
        this.books = items;
        this.context = context;
        final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels - 50;
        this.columnCount = columnCount;
    }

    private static void openBookDetail(View v) {
        Book item = (Book) v.getTag();
        Intent i = new Intent(v.getContext(), BookDetailActivity.getActivityClass(v.getContext()));
        // The raw format string is sent with the ISBN, so the detail screen receives the format
        // this card showed.
        i.putExtra("shot_format", item.getStoryshotFormat());
        i.putExtra("item_ISBN", item.getIsbn());
        v.getContext().startActivity(i);
    }

    private void notifyPrimary(Book book, View v) {
        // This is only reached from button listeners that onBindViewHolder attaches when
        // primaryListener is non-null at bind time.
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
    public void onBindViewHolder(FormatPosterViewHolder holder, int position) {
        final Book book = books.get(position);
        // openBookDetail reads the book from the tag of the view that was clicked, so the tag and
        // the listener must be on the same view.
        holder.cardView.setTag(book);
        holder.cardView.setOnClickListener(clickListener);
        ImageLoaderHelper.getInstance(context).displayImageWithProgress(book.getCoverImageUrl(), holder.cover, holder.progress);
        holder.cover.setContentDescription(book.getTitle());
        holder.titleView.setText(book.getTitle());

        // The "video" check runs before the "text" check, and any other non-blank format shows as
        // audio. A blank or null format clears formatLabel.
        if (!StringUtils.isBlank(book.getStoryshotFormat())) {
            // toLowerCase makes the match ignore case, so "Video" and "AUDIO_VIDEO" both select
            // format_video.
            if (book.getStoryshotFormat().toLowerCase().contains("video")) {
                holder.formatLabel.setText(R.string.format_video);
            } else if (book.getStoryshotFormat().toLowerCase().contains("text")) {
                holder.formatLabel.setText(R.string.format_text);
            } else {
                holder.formatLabel.setText(R.string.format_audio);
            }
        } else {
            // The text must be cleared, or a recycled holder would keep the label of the book it
            // showed before.
            holder.formatLabel.setText("");
        }
        // Visibility is set in both branches because a recycled holder keeps whatever state its
        // last bind left.
        if(primaryListener != null) {
            holder.primaryButton.setVisibility(View.VISIBLE);
            // The lambda captures this row's book, so rebinding a recycled holder replaces the
            // listener and the reported book together.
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
    public FormatPosterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.book_format_poster_item, parent, false);
        FormatPosterViewHolder holder = new FormatPosterViewHolder(view);
        // Worked example: with widthPixels 1130 and columnCount 3, screenWidth is 1080. Then 1080
        // / 3.6 = 300 pixels per column, and 300 / 1.75 gives a cover width of 171 pixels.
        holder.cover.getLayoutParams().width = (int) ( (double) screenWidth / (columnCount + .6) / 1.75);
        return holder;
    }

    /**
     * Returns this so the setters can be chained after the constructor.
     */
    public FormatPosterAdapter setSecondaryListener(PosterAdapter.SecondaryListener secondaryListener) {
        this.secondaryListener = secondaryListener;
        return this;
    }

    public FormatPosterAdapter setPrimaryListener(PosterAdapter.PrimaryListener listener) {
        this.primaryListener = listener;
        return this;
    }

    static class FormatPosterViewHolder extends RecyclerView.ViewHolder {
        final TextView titleView;
        final TextView formatLabel;
        final ImageView cover;
        final ProgressBar progress;
        final View cardView;
        final View primaryButton;
        final View secondaryButton;

        FormatPosterViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.cover);
            progress = itemView.findViewById(R.id.progress);
            titleView = itemView.findViewById(R.id.title);
            formatLabel = itemView.findViewById(R.id.format);
            cardView = itemView.findViewById(R.id.card);
            primaryButton = itemView.findViewById(R.id.primary_button);
            secondaryButton = itemView.findViewById(R.id.secondary_button);
        }
    }
}
