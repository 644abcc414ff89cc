/*
 * Fills the horizontal list that JumpBackHolder builds, as wide cards showing a cover, title and
 * format label. onCreateViewHolder sets the card width and the cover width once per holder from
 * the screen width and column count. onBindViewHolder tags the item view with its Book, so a tap
 * opens the detail screen with the book's format and ISBN.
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

public class ResumeAdapter extends RecyclerView.Adapter<ResumeAdapter.ResumeViewHolder> {

    private final List<Book> books;
    private final Context context;
    private final int screenWidth;
    private final int columnCount;
    private final View.OnClickListener clickListener = view -> openBookDetail(view);

    public ResumeAdapter(Context context, List<Book> items, int columnCount) {
        this.books = items;
        this.context = context;
        final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Screen width less a 50-pixel allowance, read once at construction.
        screenWidth = displayMetrics.widthPixels - 50;
        this.columnCount = columnCount;
    }

    private static void openBookDetail(View v) {
        Book item = (Book) v.getTag();
        Intent i = new Intent(v.getContext(), BookDetailActivity.getActivityClass(v.getContext()));
        // The format is sent with the ISBN, so the detail screen receives the format this card
        // showed.
        i.putExtra("shot_format", item.getStoryshotFormat());
        i.putExtra("item_ISBN", item.getIsbn());
        v.getContext().startActivity(i);
    }

    @Override
    public void onBindViewHolder(ResumeViewHolder holder, int position) {
        Book book = books.get(position);
        holder.itemView.setTag(book);
        holder.itemView.setOnClickListener(clickListener);
        ImageLoaderHelper.getInstance(context).displayImageWithProgress(book.getCoverImageUrl(), holder.cover, holder.progress);
        // This gives, for example, "Title@Resume List", so a book's cover here has a different
        // content description from the same book's cover on the shelves.
        holder.cover.setContentDescription(book.getTitle() + "@Resume List");
        holder.titleView.setText(book.getTitle());
        // The "video" check runs before the "text" check, and any other non-blank format shows as
        // audio. A blank or null format clears the label.
        if (!StringUtils.isBlank(book.getStoryshotFormat())) {
            if (book.getStoryshotFormat().toLowerCase().contains("video")) {
                holder.formatLabel.setText(R.string.format_video);
            } else if (book.getStoryshotFormat().toLowerCase().contains("text")) {
                holder.formatLabel.setText(R.string.format_text);
            } else {
                holder.formatLabel.setText(R.string.format_audio);
            }
        } else {
            // Cleared so that a recycled holder does not keep the previous book's label.
            holder.formatLabel.setText("");
        }
    }

    @Override
    public ResumeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.resume_poster_item, parent, false);
        ResumeViewHolder holder = new ResumeViewHolder(view);
        // The root view has layout params because it was inflated against parent.
        ViewGroup.LayoutParams cardLp = view.getLayoutParams();
        // Worked example: widthPixels 1130 and columnCount 3 give a screenWidth of 1080 and a
        // column of 1080 / 3.6 = 300. The card is then 300 × 1.8 = 540 pixels wide and the cover
        // 300 / 1.75 = 171, so each resume card spans 1.8 shelf columns.
        cardLp.width = (int) (((double) screenWidth / ((double) columnCount + 0.6)) * 1.8d);
        holder.cover.getLayoutParams().width = (int) (((double) screenWidth / ((double) columnCount + 0.6)) / 1.75d);
        return holder;
    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    class ResumeViewHolder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final ProgressBar progress;
        final TextView titleView;
        final TextView formatLabel;


        ResumeViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.cover);
            progress = itemView.findViewById(R.id.progress);
            titleView = itemView.findViewById(R.id.title);
            formatLabel = itemView.findViewById(R.id.format);
        }
    }
}
