/*
 * Holds one book card that lists build with create() and fill with bind(). The card shows the
 * cover with a loading progress bar and an optional label, and a tap opens the book's detail
 * screen with its ISBN. bind stores the Book in the view tag, and the shared click handler reads
 * it back from there.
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
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlevo.android.R;
import com.evlevo.android.objectmodel.Book;
import com.evlevo.android.ui.BookDetailActivity;

class BookViewHolder extends RecyclerView.ViewHolder {
    final ImageView cover;
    final ProgressBar progress;
    final TextView titleView;
    /**
     * One listener instance serves every bind. It does not capture a book; it reads the book from
     * the tag.
     */
    private final View.OnClickListener clickListener = view -> openBookDetail(view);

    BookViewHolder(View itemView) {
        super(itemView);
        cover = itemView.findViewById(R.id.cover);
        progress = itemView.findViewById(R.id.progress);
        titleView = itemView.findViewById(R.id.label);
    }

    static BookViewHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_bookcover_list_item, parent, false);
        return new BookViewHolder(view);
    }

    private static void openBookDetail(View v) {
        Book item = (Book) v.getTag();
        Intent i = new Intent(v.getContext(), BookDetailActivity.getActivityClass(v.getContext()));
        i.putExtra("item_ISBN", item.getIsbn());
        v.getContext().startActivity(i);
    }

    void bind(Book book, String label) {
        Context context = itemView.getContext();
        itemView.setTag(book);
        itemView.setOnClickListener(clickListener);
        ImageLoaderHelper.getInstance(context).displayImageWithProgress(book.getCoverImageUrl(), cover, progress);
        cover.setContentDescription(book.getTitle());
        // The label has three cases. A null label collapses the view so it takes no space. An
        // empty string hides the view but keeps its space so cards stay aligned. Any other text is
        // shown. The home feed, for example, passes "SERENDIPITY FEED" for book 0, "" for the
        // other books before rowLimit, and null after that.
        if (label == null) {
            titleView.setVisibility(View.GONE);
        } else if (label.equals("")) {
            titleView.setVisibility(View.INVISIBLE);
        } else {
            titleView.setText(label);
            titleView.setVisibility(View.VISIBLE);
        }
    }
}
