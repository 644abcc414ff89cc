/*
 * One titled horizontal shelf of the home feed. Each bind puts a new horizontal layout manager and
 * a new LabeledBookAdapter on the inner list, so a recycled shelf switches completely to the new
 * books and label.
 */
package app.audiolist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlevo.android.R;
import com.evlevo.android.objectmodel.Book;

import java.util.List;

class ShelfViewHolder extends RecyclerView.ViewHolder {
    final RecyclerView recyclerView;
    final TextView titleView;

    ShelfViewHolder(View itemView) {
        super(itemView);
        recyclerView = itemView.findViewById(R.id.recyclerView);
        titleView = itemView.findViewById(R.id.label);
    }

    static ShelfViewHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.book_poster_shelf, parent, false);
        return new ShelfViewHolder(view);
    }

    void bind(List<Book> books, String label, int columnCount) {
        Context context = itemView.getContext();
        // Tells the inner list that changes to adapter content do not change its own size, so it
        // can skip laying itself out again.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The label is used for both the visible title and each cover's content description.
        // columnCount sets the cover width inside LabeledBookAdapter.
        LabeledBookAdapter adapter = new LabeledBookAdapter(context, label, books, columnCount);
        recyclerView.setAdapter(adapter);
        titleView.setText(label);
    }
}
