/*
 * Backs the horizontal shelves that ShelfViewHolder builds. Each row is a cover that can be
 * tapped, sized to a fixed fraction of the screen width, and a tap opens the detail screen for the
 * book's ISBN. The shelf label is kept only to build each cover's content description.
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

import androidx.recyclerview.widget.RecyclerView;

import com.evlevo.android.R;
import com.evlevo.android.objectmodel.Book;
import com.evlevo.android.ui.BookDetailActivity;

import java.util.List;

public class LabeledBookAdapter extends RecyclerView.Adapter<LabeledBookAdapter.LabeledViewHolder> {

    private final List<Book> books;
    private final Context context;
    private final int screenWidth;
    private final int columnCount;
    private final String sectionLabel;
    private final View.OnClickListener clickListener = view -> openBookDetail(view);

    public LabeledBookAdapter(Context context, String sectionLabel, List<Book> items, int columnCount) {
        this.books = items;
        this.context = context;
        final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Uses the same 50-pixel allowance as the other poster adapters, read once at
        // construction.
        screenWidth = displayMetrics.widthPixels - 50;
        this.columnCount = columnCount;
        this.sectionLabel = sectionLabel;
    }

    private static void openBookDetail(View v) {
        Book item = (Book) v.getTag();
        Intent i = new Intent(v.getContext(), BookDetailActivity.getActivityClass(v.getContext()));
        i.putExtra("item_ISBN", item.getIsbn());
        v.getContext().startActivity(i);
    }

    @Override
    public void onBindViewHolder(LabeledViewHolder holder, int position) {
        Book book = books.get(position);
        holder.itemView.setTag(book);
        holder.itemView.setOnClickListener(clickListener);
        ImageLoaderHelper.getInstance(context)
                .displayImageWithProgress(book.getCoverImageUrl(), holder.cover, holder.progress);
        // For a book titled "Title" on the POPULAR shelf, this gives "Title@POPULAR List".
        holder.cover.setContentDescription(book.getTitle() + "@" + sectionLabel + " List");
    }

    @Override
    public LabeledViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_bookcover_list_item, parent, false);
        // The view is inflated against parent without being attached, which still gives the root
        // view layout params generated by the parent. That makes them non-null here, so the width
        // can be set before the view is attached.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Worked example: widthPixels 1130 and columnCount 3 give a screenWidth of 1080, and 1080
        // / 3.6 = 300 pixels. This width applies to the whole item, not just the cover as in the
        // poster adapters.
        layoutParams.width = (int) ((double) screenWidth / (columnCount + .6));
        return new LabeledViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    class LabeledViewHolder extends RecyclerView.ViewHolder {

        final ImageView cover;
        final ProgressBar progress;

        LabeledViewHolder(View view) {
            super(view);
            cover = view.findViewById(R.id.cover);
            progress = view.findViewById(R.id.progress);
        }
    }
}
