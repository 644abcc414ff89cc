/*
 * Shows a list of books as cover images, and tapping a cover opens that book's detail screen with
 * its ISBN unless a caller has supplied its own click listener. onBindViewHolder tags each row
 * view with its Book, attaches the current click listener and passes the cover URL, image view and
 * progress bar to ImageLoaderHelper. The click handler reads the book back from the view tag, so
 * each bind sets the tag and the listener together.
 */
package app.audiolist;

import app.account.ImageLoaderHelper;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.evlevo.android.R;
import com.evlevo.android.objectmodel.Book;
import com.evlevo.android.ui.BookDetailActivity;

import java.util.List;

public class BookCoverAdapter extends RecyclerView.Adapter<BookCoverAdapter.CoverViewHolder> {

    /**
     * The list is kept exactly as it was passed in, so getBooks returns the same instance that the
     * rows are read from.
     */
    private final List<Book> books;
    private final Context context;
    /**
     * This field is read at bind time, so a listener set through setClickListener reaches only
     * rows bound after that call.
     */
    private View.OnClickListener clickListener = view -> openBookDetail(view);

    public BookCoverAdapter (Context context, List<Book> items) {
        this.books = items;
        this.context = context;
    }

    private static void openBookDetail(View v) {
        // This expects onBindViewHolder to have stored a Book in the tag. Any other tag makes the
        // cast fail.
        Book item = (Book) v.getTag();
        Intent i = new Intent(v.getContext(), BookDetailActivity.getActivityClass(v.getContext()));
        i.putExtra("item_ISBN", item.getIsbn());
        v.getContext().startActivity(i);
    }

    public List<Book> getBooks() {
        return this.books;
    }

    @Override
    public void onBindViewHolder(CoverViewHolder holder, int position) {
        Book book = books.get(position);
        holder.itemView.setTag(book);
        holder.itemView.setOnClickListener(clickListener);
        ImageLoaderHelper.getInstance(context).displayImageWithProgress(book.getCoverImageUrl(), holder.cover, holder.progress);
        // The cover has no text of its own, so the title gives screen readers a name for it.
        holder.cover.setContentDescription(book.getTitle());
    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    @Override
    public CoverViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_bookcover_list_item, parent, false);
        return new CoverViewHolder(view);
    }

    public void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    class CoverViewHolder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final ProgressBar progress;

        CoverViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.cover);
            progress = itemView.findViewById(R.id.progress);
        }
    }
}
